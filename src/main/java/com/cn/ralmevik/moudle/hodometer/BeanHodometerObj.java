/*
 * Plain data holder for one user's row: a display name, a real name, a user id and three text
 * entries for am, pm and night, with no checks in any setter.
 */
package com.cn.ralmevik.moudle.hodometer;

public class BeanHodometerObj {
    /**
     * DetailsAdapterListView compares this with the logged-in real name to find the editable row,
     * so it must be non-null there.
     */
    private String Username;
    private String AmDowork;
    private String PmDowork;
    private String NightDowork;
    /**
     * AdapterListView compares this with the logged-in id to find the editable row, so it must be
     * non-null there.
     */
    private String useid;
    private String realName;

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getUseid() {
        return useid;
    }

    public void setUseid(String useid) {
        this.useid = useid;
    }

    public String getUsername() {
        return Username;
    }
    public void setUsername(String username) {
        Username = username;
    }
    public String getAmDowork() {
        return AmDowork;
    }
    public void setAmDowork(String amDowork) {
        AmDowork = amDowork;
    }
    public String getPmDowork() {
        return PmDowork;
    }
    public void setPmDowork(String pmDowork) {
        PmDowork = pmDowork;
    }
    public String getNightDowork() {
        return NightDowork;
    }
    public void setNightDowork(String nightDowork) {
        NightDowork = nightDowork;
    }
}
