/*
 * Thin wrappers that build a new Gson for each call, turning objects into JSON text and turning
 * JSON text or trees back into single objects, lists or lists of maps. The decoders and
 * encodeObjJsonString catch any exception, log it through LG and return null, so a failure shows
 * up as a null result instead of a throw. The two list encoders let exceptions propagate.
 */
package com.cn.ralmevik.frame.http;

import com.cn.ralmevik.frame.LG;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

public class FrameGsonCode {

    /**
     * obj to JsonString
     * @param obj
     * @return
     */
    public static String encodeObjJsonString(Object obj){
        String str=null;
        try{
            Gson gson=new Gson();
            str=gson.toJson(obj);
        }catch (Exception e){
            LG.e("Error encodeObjJsonString",""+e);
        }
        return str;
    }
    /**
     * List<Object> to Json
     */
    public static String encodeObjsJsonStrings(List<Object> listobjs){
        Gson gson=new Gson();
        // The anonymous TypeToken subclass keeps the generic List<Object> type that erasure would
        // otherwise drop.
        String str=gson.toJson(listobjs,new TypeToken<List<Object>>(){}.getType());
        return str;
    }
    /**
     * List<Map<String Object>>to Json
     */
    public static String encodeObjMapsJsonString(List<Map<String,Object>> listobjs){
        Gson gson=new Gson();
        String str=gson.toJson(listobjs,new TypeToken<List<Map<String,Object>>>(){}.getType());
        return str;
    }

    /**
     * JsonString to Obj
     * @param jsonString
     * @param cla
     * @param <T>
     * @return
     */
    public static <T> T decodeJsonObject(String jsonString,Class<T> cla){
        T t=null;
        try{
            Gson gson=new Gson();
            t=gson.fromJson(jsonString,cla);
        }catch (Exception e){
            // The failure goes both to standard output and to LG; the caller only sees null.
            System.out.println(e);
            LG.e("decodeError",""+e);
        }
        return t;
    }
    /**
     * JsonElement to Obj
     * @param jsonelement
     * @param cla
     * @param <T>
     * @return
     */
    public static <T> T decodeJsonObject(JsonElement jsonelement,Class<T> cla){
        T t=null;
        try{
            Gson gson=new Gson();
            t=gson.fromJson(jsonelement, cla);
        }catch (Exception e){
            System.out.println(e);
            LG.e("decodeError",""+e);
        }
        return t;
    }
    /**
     * jsonString to List<T>
     * @param jsonArrayString
     * @param type
     * @param <T>
     * @return
     */
    public static <T> List<T> decodeJsonArrays(String jsonArrayString,Type type){
        List<T> list;
        try{
            Gson gson=new Gson();
            // Gson builds the elements from type rather than from T, so a mismatch between the two
            // shows up only when the elements are read.
            list= gson.fromJson(jsonArrayString,type);
        }catch (Exception e){
            LG.e("decodeError jsonString to List<T>",""+e);
            list=null;
        }
        return list;
    }
    /**
     * JsonElement to List<T>
     * @param jsonelement
     * @param type
     * @param <T>
     * @return
     */
    public static <T> List<T> decodeJsonArrays(JsonElement jsonelement,Type type){
        List<T> list;
        try{
            Gson gson=new Gson();
            // The array parsers in FrameApiConfig call this overload and map a null result to code
            // 3.
            list= gson.fromJson(jsonelement,type);
        }catch (Exception e){
            LG.e("decodeError jsonString to List<T>",""+e);
            list=null;
        }
        return list;
    }
    /**
     * jsonString to List<Map>
     */
    public static <T> List<Map<String,Object>> decodeJsonObjectMaps(String jsonString){
        List<Map<String,Object>> listmaps;
        try{
            Gson gson=new Gson();
            // Gson fills the Object values with its default types, so a JSON number such as 3
            // comes back as the Double 3.0 and a nested object comes back as a map.
            listmaps=gson.fromJson(jsonString,new TypeToken<List<Map<String,Object>>>(){}.getType());
        }catch (Exception e){
            LG.e("decodeError jsonString to list<Map>",""+e);
            listmaps=null;
        }
        return listmaps;
    }


}
