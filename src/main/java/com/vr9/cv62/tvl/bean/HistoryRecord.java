package com.vr9.cv62.tvl.bean;

import org.litepal.crud.LitePalSupport;

/**
 * One play-history entry: beatsSchema "1" for beat mode and "0" for rhythm mode, select the beat
 * count index or the rhythm pattern, time as "M.d.yyyy H:mm".
 */
public class HistoryRecord extends LitePalSupport {
    private int id;
    private String beatsSchema;
    private String bpm;
    private String select;
    private String idq;
    private String time;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getBeatsSchema() {
        return beatsSchema;
    }

    public void setBeatsSchema(String beatsSchema) {
        this.beatsSchema = beatsSchema;
    }

    public String getBpm() {
        return bpm;
    }

    public void setBpm(String bpm) {
        this.bpm = bpm;
    }

    public String getSelect() {
        return select;
    }

    public void setSelect(String select) {
        this.select = select;
    }

    public String getIdq() {
        return idq;
    }

    public void setIdq(String idq) {
        this.idq = idq;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
