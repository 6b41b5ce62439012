/*
 * Turns a raw response body into a result that carries a message, a string code and, for data
 * replies, a list of decoded objects. Each static parser runs JsonParser over the text and
 * branches on the root: a JSON string such as "true", "false" or "false1", an object, or an array.
 * Objects and arrays are decoded through FrameGsonCode. The codes follow the meanings listed on
 * getCode. An input that a parser does not handle gives either a null result or a result whose
 * code is null, and executeCall treats both as failure.
 */
package com.cn.ralmevik.frame.http;

import com.cn.ralmevik.moudle.commonbean.UserInfoObj;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class FrameApiConfig {
    private String Message;//api的解析或者操作返回消息
    private String Code;//api的解析操作后的返回的代码
    /**
     * Only the code 2 branches set this list; every other outcome leaves it null.
     */
    private List<Object> Listobjs;//api的json数组解析出来的对象组，
    /**
     * 是否成功的返回
     * @param json
     * @return
     */
    public static FrameApiConfig isSuccessResultString(String json){
        FrameApiConfig config=new FrameApiConfig();
        JsonParser jp=new JsonParser();
        // JsonParser throws JsonSyntaxException on malformed text, for example an unterminated
        // object, and this method does not catch it.
        JsonElement je=jp.parse(json);
        // The string "false1" yields code 1 with its own message; any other input, whether another
        // string, a boolean, a number, an object or an array, leaves code and message null.
        if(je.isJsonPrimitive()&&je.getAsJsonPrimitive().isString()){
            if(je.getAsString().equals("true")){
                config.setMessage("成功");
                config.setCode("0");
            }else if(je.getAsString().equals("false")){
                config.setMessage("失败");
                config.setCode("1");
            }else if(je.getAsString().equals("false1")){
                config.setMessage("用户已注册");
                config.setCode("1");
            }

        }
        return config;
    }

    /**
     * 解析json数组对象
     * @param json
     * @return
     */
    public static  FrameApiConfig isSuccessResultJsonArr(String json,Type type){
        FrameApiConfig config=new FrameApiConfig();
        JsonParser jp=new JsonParser();
        JsonElement je=jp.parse(json);
        // A string other than "false", or any number or object, returns a config with a null code.
        if(je.isJsonPrimitive()&&je.getAsJsonPrimitive().isString()){
            if(je.getAsString().equals("false")){
                config.setMessage("无数据");
                config.setCode("1");
            }
        }else if(je.isJsonArray()&&je.getAsJsonArray().isJsonArray()){
            // decodeJsonArrays logs decode errors and returns null, so a decode failure ends up
            // as code 3 rather than an exception.
            List<Object> listobjs= FrameGsonCode.decodeJsonArrays(je,type);
            // An empty array such as [] decodes to an empty list and so reports code 3, the same
            // as a decode failure.
            if(listobjs!=null&&listobjs.size()>0){
                config.setCode("2");
                config.setMessage("返回有数据");
                config.setListobjs(listobjs);
            }else{
                config.setMessage("无数据");
                config.setCode("3");
            }}
        return  config;
    }

    /**
     * 解析json对象和字符串对象
     * @param json
     * @param cla
     * @param <T>
     * @return
     */
    public static <T> FrameApiConfig isSuccessResultStrOrJsonObj(String json,Class<T> cla){
        FrameApiConfig config=new FrameApiConfig();
        JsonParser jp=new JsonParser();
        JsonElement je=jp.parse(json);
        // Unlike the other parsers, any string except "false" returns null rather than a config,
        // and so does an array or a number at the final else.
        if(je.isJsonPrimitive()&&je.getAsJsonPrimitive().isString()) {
            if(je.getAsString().equals("false")){
                config.setMessage("失败");
                config.setCode("1");
            }else{
                config=null;
            }
        }else if(je.isJsonObject()&&je.getAsJsonObject().isJsonObject()) {
            // decodeJsonObject returns null when Gson fails, and that null is still added, so the
            // list always has one element and this path reports code 2.
            Object obj= FrameGsonCode.decodeJsonObject(je, cla);
            List<Object> listobjs=new ArrayList<Object>();
            listobjs.add(obj);
            if(listobjs!=null&&listobjs.size()>0){
                config.setCode("2");
                config.setMessage("返回有数据");
                config.setListobjs(listobjs);
            }else{
                config.setMessage("无数据或解析失败");
                config.setCode("3");
            }
        }else{
            config=null;
        }
        return config;
    }

    /**
     * 解析登录字符串和json对象的综合方法
     * @param json
     * @return
     */
    public static FrameApiConfig isSuccessResultLogin(String json){
        FrameApiConfig config=new FrameApiConfig();
        JsonParser jp=new JsonParser();
        JsonElement je=jp.parse(json);
        if(je.isJsonPrimitive()&&je.getAsJsonPrimitive().isString()) {
            if(je.getAsString().equals("false")){
                config.setMessage("失败");
                config.setCode("1");
            }else{
                config=null;
            }
        }else if(je.isJsonObject()&&je.getAsJsonObject().isJsonObject()) {
            // The type is fixed to UserInfoObj here instead of a class supplied by the caller.
            UserInfoObj obj= FrameGsonCode.decodeJsonObject(je, UserInfoObj.class);
            // A user object whose email is the text "false" counts as failure code 1, just like
            // the bare "false" string.
            if(obj.getEmail().equals("false")){
                config.setMessage("失败");
                config.setCode("1");
            }else {
                List<Object> listobjs = new ArrayList<Object>();
                listobjs.add(obj);
                if (listobjs != null && listobjs.size() > 0) {
                    config.setCode("2");
                    config.setMessage("返回有数据");
                    config.setListobjs(listobjs);
                } else {
                    config.setMessage("无数据或解析失败");
                    config.setCode("3");
                }
            }
        }else{
            config=null;
        }
        return config;
    }

    /**
     * 综合方法
     * @param jsonString
     * @param tclass
     * @param type
     * @param <T>
     * @return
     */
    public static <T> FrameApiConfig isSuccessResultCom(String jsonString,Class<T> tclass,Type type){
        FrameApiConfig config=new FrameApiConfig();
        JsonParser jp=new JsonParser();
        JsonElement je=jp.parse(jsonString);
        // A JSON null root, such as the text null, falls past every branch and returns a config
        // with a null code.
        if(!je.isJsonNull()){
            // Only these three strings return early; any other string then fails the object and
            // array checks too, so a JSON string such as "done" ends with message and code both
            // null.
            if(je.isJsonPrimitive()&&je.getAsJsonPrimitive().isString()){
                if(je.getAsString().equals("true")){
                    config.setMessage("成功");
                    config.setCode("0");
                    return config;
                }else if(je.getAsString().equals("false")){
                    config.setMessage("失败");
                    config.setCode("1");
                    return config;
                }else if(je.getAsString().equals("false1")){
                    config.setMessage("用户已注册");
                    config.setCode("1");
                    return config;
                }
            }
            // Objects decode with tclass and arrays with type, so a caller passes both when it
            // cannot know which shape the server sends.
            if(je.isJsonObject()&&je.getAsJsonObject().isJsonObject()){
                Object obj= FrameGsonCode.decodeJsonObject(je, tclass);
                List<Object> listobjs=new ArrayList<Object>();
                listobjs.add(obj);
                if(listobjs!=null&&listobjs.size()>0){
                    config.setCode("2");
                    config.setMessage("返回有数据");
                    config.setListobjs(listobjs);
                }
                else{
                    config.setMessage("无数据或解析失败");
                    config.setCode("3");
                }
            }else if(je.isJsonArray()&&je.getAsJsonArray().isJsonArray()){
                List<Object> listobjs= FrameGsonCode.decodeJsonArrays(je,type);
                if(listobjs!=null&&listobjs.size()>0){
                    config.setCode("2");
                    config.setMessage("返回有数据");
                    config.setListobjs(listobjs);
                }
                else{
                    config.setMessage("无数据或解析失败");
                    config.setCode("3");
                }
            }
        }
        return config;
    }

    /**
     * 解析消息：成功或者失败
     * @return
     */
    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    /**
     * 解析代码
     * 0：成功，1：失败，2：返回有数据，3：返回无数据或解析失败
     * @return
     */
    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    /**
     * 对象数组
     * 常用
     * @return
     */
    public List<Object> getListobjs() {
        return Listobjs;
    }

    public void setListobjs(List<Object> listobjs) {
        Listobjs = listobjs;
    }
}
