/*
 * Builds form or JSON request bodies, wraps them in requests aimed at this object's URL, and runs
 * each request on the shared pool. executeCall registers the Call in requestTasks under its
 * Processid so that cancelCall can stop it. It then executes the call synchronously on a worker
 * thread and passes the body text to getFrameApiConfigbyType, which picks a FrameApiConfig parser
 * from the id string. The resulting code decides which ResultCallBack method receives a
 * FrameOutData, after which the entry is removed and resultDataFinished is called. setUrL must run
 * before any request is built, because the copied OkHttpFrame.URl is null unless something else
 * has set it.
 */
package com.cn.ralmevik.frame.http;

import android.content.Context;

import com.cn.ralmevik.R;
import com.cn.ralmevik.frame.FCAPP;
import com.cn.ralmevik.frame.FrameOutData;
import com.cn.ralmevik.frame.LG;
import com.cn.ralmevik.frame.ResultCallBack;
import com.cn.ralmevik.moudle.commonbean.AttenceObj;
import com.cn.ralmevik.moudle.commonbean.CompanyObj;
import com.cn.ralmevik.moudle.commonbean.DeparmentObj;
import com.cn.ralmevik.moudle.commonbean.FGOBj;
import com.cn.ralmevik.moudle.commonbean.HodoMeterQueryObj;
import com.cn.ralmevik.moudle.commonbean.TaskObj;
import com.cn.ralmevik.moudle.commonbean.UserInfoObj;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;

public class OkHttpOperation {//used for operation,should be initialize everytime after got the okhttpclient
    private ExecutorService pools;
    private OkHttpClient okhttpclient;
    private HttpUrl URL;
    /**
     * Holds the calls started by executeCall, keyed by the Processid given; an entry leaves on
     * cancelCall or when its worker finishes.
     */
    private ConcurrentHashMap<Processid,Call> requestTasks;
    private FrameApiConfig fApiConfig;
    private FCAPP capp;
    private Context context;

    public OkHttpOperation(OkHttpClient okhttpclient,ExecutorService pools,Context context){
        this.okhttpclient=okhttpclient;
        this.pools=pools;
        // Copies the static URl at construction, so later changes to OkHttpFrame.URl do not reach
        // this object; setUrL replaces it.
        this.URL= OkHttpFrame.URl;
        requestTasks=new ConcurrentHashMap<>();
        fApiConfig=new FrameApiConfig();
        capp=FCAPP.obtainFCAPP(context);
        this.context=context;
    }

    /**
     * Keeps the path and query it is given; scheme, host and port come from the server_url setting.
     */
    public void setUrL(HttpUrl strurl){
        HttpUrl server=HttpUrl.parse(context.getString(R.string.server_url));
        // strurl must be non-null, and this must run before any obtain...Request call, because
        // Request.Builder rejects a null URL.
        this.URL=strurl.newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build();
    }

    /**
     * Each call makes a new operation with its own empty requestTasks, so cancelCall only reaches
     * calls started through the same object.
     */
    public static OkHttpOperation obtainOkHttpOperation(Context context){
        OkHttpOperation okho=new OkHttpOperation(OkHttpFrame.getOkHttpClient(),OkHttpFrame.getPools(),context);
        return okho;
    }

    private  MediaType mediaType;
    //******************************************************--manager the requestBody--****************************************************************************************
    public void setContentType(String charset){
        // Only the exact lowercase "utf-8" sets mediaType; any other value leaves the previous
        // value, which is null on a fresh object.
        if(charset.equals("utf-8")){
            mediaType=MediaType.parse("application/json; charset=utf-8");
            LG.d("charset",""+mediaType.toString());
        }
    }
    /**
     *  for string model --java
     * @param json
     * @return
     */
    public RequestBody obtainRequestBody(String json){
        RequestBody requestBody=null;
        setContentType("utf-8");
        // The call above always sets mediaType, so the JSON body gets the application/json UTF-8
        // content type.
        if(mediaType!=null){
            requestBody=RequestBody.create(mediaType,json);
        }
        return requestBody;
    }
    /**
     * for form model --java
     * @return
     */
    public RequestBody obtainRequestBodyT(String key,String json){
        // FormEncodingBuilder URL-encodes the single pair into a body with the
        // application/x-www-form-urlencoded content type.
        RequestBody formBody=(new FormEncodingBuilder()).add(key, json).build();
        return formBody;
    }

    //**************************************************************---for loginRequestBody--*********************************************************
    public RequestBody obtainRequestBodyLogin(String keyemail,String email,String keypassword,String password){
        // Both pairs go into one form body in the order given, email first.
        RequestBody formBody=(new FormEncodingBuilder()).add(keyemail,email).add(keypassword, password).build();
        return formBody;
    }
    //**********************************************************************---const request --*****************************************************************
    public Request obtainPostRequest(RequestBody requuestbody){
        Request request=new Request.Builder().post(requuestbody).url(URL).build();
        return  request;
    }
    //**********************************************************************---const request --*****************************************************************

    /**
     * 得到请求体
     * @param key1
     * @param data1
     * @return
     */
    public RequestBody obtainGetRequestBody(String key1,String data1,String key2,String data2){
        RequestBody formBody=(new FormEncodingBuilder()).add(key1,data1).add(key2,data2).build();
        return formBody;
    }
    /**
     * 收集请求体构成请求-GET
     * @param requuestbody
     * @return
     */
    public Request obtainGetRequest(RequestBody requuestbody){
        Request request=new Request.Builder().get().put(requuestbody).url(URL).build();
        return  request;
    }
    //const request without requestbody---get
    public Request obtainGetRequest(){
        Request request=new Request.Builder().get().url(URL).build();
        return  request;
    }
    public void cancelCall(Processid processid){
        Call call=requestTasks.get(processid);
        // Only a live call is canceled and dropped; one that is already canceled stays until its
        // worker removes it. Canceling makes the blocked execute throw IOException, so the caller
        // then gets resultDataException and resultDataFinished.
        if(call!=null&&!call.isCanceled()){
            call.cancel();
            requestTasks.remove(processid);
        }
    }
    public void cancelCall(String requestId){
        // Matches are gathered first and canceled afterwards, so no entries are removed while the
        // key set is being walked.
        List<Processid> removes=new ArrayList<Processid>();
        for (Processid tag :requestTasks.keySet()){
            // matchId compares the id text, so every call in requestTasks tagged with that text is
            // canceled, even under different Processid objects.
            if (tag.matchId(requestId)) {
                removes.add(tag);
            }
        }
        for (Processid tag : removes) {
            cancelCall(tag);
        }
    }
    /**
     * 得到FrameApiConfig
     * @param processid
     * @param content
     * @return
     */
    public FrameApiConfig getFrameApiConfigbyType(String processid,String content){
        // The first id that matches picks the parser: plain-string replies use
        // isSuccessResultString, list replies use isSuccessResultJsonArr with the element type
        // named here, and a few use object parsers. An id not in the chain returns null, which
        // executeCall reports as a failure whose message is "未知错误" with an empty prefix.
        return processid.equals("登录")?FrameApiConfig.isSuccessResultLogin(content)
                :processid.equals("注册")?FrameApiConfig.isSuccessResultString(content)
                :processid.equals("查询部门")?FrameApiConfig.isSuccessResultJsonArr(content,new TypeToken<List<DeparmentObj>>(){}.getType())
                :processid.equals("根据公司查部门")?FrameApiConfig.isSuccessResultJsonArr(content,new TypeToken<List<DeparmentObj>>(){}.getType())
                :processid.equals("添加考勤")?FrameApiConfig.isSuccessResultString(content)
                :processid.equals("查询考勤")?FrameApiConfig.isSuccessResultStrOrJsonObj(content,AttenceObj.class)
                :processid.equals("更新考勤")?FrameApiConfig.isSuccessResultString(content)
                :processid.equals("查询相关")?FrameApiConfig.isSuccessResultJsonArr(content,new TypeToken<List<TaskObj>>(){}.getType())
                :processid.equals("查询用户")?FrameApiConfig.isSuccessResultJsonArr(content,new TypeToken<List<UserInfoObj>>(){}.getType())
                :processid.equals("查询负责")?FrameApiConfig.isSuccessResultJsonArr(content,new TypeToken<List<TaskObj>>(){}.getType())
                :processid.equals("添加任务")?FrameApiConfig.isSuccessResultString(content)
                :processid.equals("修改任务状态")?FrameApiConfig.isSuccessResultString(content)
                :processid.equals("修改任务")?FrameApiConfig.isSuccessResultString(content)
                :processid.equals("查询行程")?FrameApiConfig.isSuccessResultJsonArr(content,new TypeToken<List<HodoMeterQueryObj>>(){}.getType())
                :processid.equals("创建行程")?FrameApiConfig.isSuccessResultString(content)
                :processid.equals("查询公司")?FrameApiConfig.isSuccessResultJsonArr(content,new TypeToken<List<CompanyObj>>(){}.getType())
                :processid.equals("查询汇报")?FrameApiConfig.isSuccessResultJsonArr(content,new TypeToken<List<TaskObj>>(){}.getType())
                :processid.equals("查询创建")?FrameApiConfig.isSuccessResultJsonArr(content,new TypeToken<List<TaskObj>>(){}.getType())
                :processid.equals("取验证码")?FrameApiConfig.isSuccessResultString(content)
                :processid.equals("删除任务")?FrameApiConfig.isSuccessResultString(content)
                :processid.equals("重置密码")?FrameApiConfig.isSuccessResultStrOrJsonObj(content,FGOBj.class)
                :processid.equals("修改用户信息")?FrameApiConfig.isSuccessResultString(content)
                :null;
    }
    public void executeCall(final Request request, final Processid processid, final ResultCallBack callback){
        pools.execute(new Runnable() {//each call is tracked in requestTasks under its processid
            // Set just before the call runs, so every callback of this task, including the
            // exception paths, names the same id.
            Processid proc=null;
            @Override
            public void run() {
                    try {
                        Call callc=okhttpclient.newCall(request);
                        this.proc=processid;
                        // The call is registered before execute blocks, so cancelCall can reach it
                        // while the request is in flight.
                        requestTasks.put(this.proc,callc);
                        // execute runs the request on this pool thread, so at most three requests
                        // run at once across the operations that share the three-thread pool.
                        Response responsec=callc.execute();
                        String content=responsec.body().string();
                        // Any exception from parsing, such as malformed JSON reaching JsonParser,
                        // or one thrown by a callback below, lands in the inner catch and becomes
                        // resultDataException.
                        try{
                            //Gson to obj ---list<obj>/singletObj
                            List<Object> objs=new ArrayList<>();
                            // Each call decodes into its own config, so calls running at once
                            // through this object keep their own results.
                            FrameApiConfig fApiConfig=new FrameApiConfig();
                            if(content!=null&&content!="") {
                                fApiConfig=getFrameApiConfigbyType(this.proc.getProcessid(),content);
                            }
                            // Codes 0 and 2 go to resultDataOk and codes 1 and 3 go to
                            // resultDataFailure; only code 2 passes decoded objects, the others
                            // pass an empty list. For example, id "注册" with a body holding the
                            // JSON string "true" gives code 0, so resultDataOk receives the
                            // message "成功" and no objects.
                            if(fApiConfig!=null&&fApiConfig.getCode()!=null){
                                if (fApiConfig.getCode().equals("0")) {
                                    callback.resultDataOk(new FrameOutData(fApiConfig.getMessage(), processid, objs), this.proc);
                                }
                                else if(fApiConfig.getCode().equals("1")){
                                    callback.resultDataFailure(new FrameOutData(fApiConfig.getMessage(), this.proc, objs), this.proc);
                                }else if(fApiConfig.getCode().equals("2")){
                                    callback.resultDataOk(new FrameOutData(fApiConfig.getMessage(),this.proc,fApiConfig.getListobjs()), this.proc);
                                }else if(fApiConfig.getCode().equals("3")){
                                    callback.resultDataFailure(new FrameOutData(fApiConfig.getMessage(), processid, objs), this.proc);
                                }
                            }else{
                                // A null config, from an unknown id or an unhandled reply shape,
                                // or a null code lands here as a failure.
                                callback.resultDataFailure(new FrameOutData((fApiConfig==null?"":String.valueOf(fApiConfig.getMessage()))+"未知错误", this.proc, objs), this.proc);
                            }
                        }catch(Exception e){
                            LG.e("executeCall",content);
                            callback.resultDataException(e, this.proc);
                        }
                    } catch (IOException e) {
                        // Network errors and canceled calls arrive here; the response was never
                        // parsed.
                        LG.e("executeCall",""+e);
                        callback.resultDataException(e, this.proc);
                    }
                    // Once the outcome callback returns, the entry is dropped and
                    // resultDataFinished follows, for success, failure and exception alike.
                    requestTasks.remove(processid);
                    callback.resultDataFinished(this.proc);
            }
        });
    }

}
