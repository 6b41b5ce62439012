/*
 * Tags a request with an id string that OkHttpOperation uses as its map key for cancellation and
 * passes back in every callback; equals also accepts a plain String with the same text.
 */
package com.cn.ralmevik.frame.http;

public class Processid {//表示哪一个处理器
    private String processid;//used for distinguish  the one of the processid when you finished the request
    public Processid(){}
    public Processid(String processid){
        this.processid=processid;
    }
    public String getProcessid() {
        return processid;
    }
    public void setProcessid(String processid) {
        this.processid = processid;
    }
    public String getName(){
        return this.processid;
    }

    public boolean matchId(String requestId){
        if(processid == null && requestId == null){
            return true;
        }
        if(processid == null){
            return false;
        }
        return processid.equals(requestId);
    }

    @Override
    public boolean equals(Object o) {
        // Every other case, including another Processid with the same text, falls back to
        // identity, so new Processid("x").equals("x") is true but equals(new Processid("x")) is
        // false.
        if(o instanceof String && processid != null){
            return processid.equals(o);
        }
        return super.equals(o);
    }
}
