/*
 * Runs a registration screen. On creation it requests the company list, and each server reply
 * comes back through resultDataOk or resultDataFailure, routed by the process id string the
 * request was tagged with. The company reply fills two parallel lists and builds a company wheel.
 * Confirming a company in its dialog clears any earlier department choice and requests that
 * company's departments, whose reply builds a fresh department wheel. Turning a wheel only updates
 * pending name and id fields; confirming a dialog copies them into lastCompanyID and
 * lastdeparmentID, which the submit request sends once checkData passes.
 */
package com.cn.ralmevik.moudle.register;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.cn.ralmevik.R;
import com.cn.ralmevik.frame.FrameOutData;
import com.cn.ralmevik.frame.UitlTools;
import com.cn.ralmevik.frame.app.BaseActivity;
import com.cn.ralmevik.frame.http.FrameGsonCode;
import com.cn.ralmevik.frame.http.OkHttpOperation;
import com.cn.ralmevik.frame.http.Processid;
import com.cn.ralmevik.moudle.commonbean.CompanyObj;
import com.cn.ralmevik.moudle.commonbean.DeparmentObj;
import com.cn.ralmevik.moudle.commonbean.RegisterObj;
import com.cn.ralmevik.moudle.dialog.DialogTwoBtn;
import com.cn.ralmevik.moudle.dialog.OnDialogClick;
import com.cn.ralmevik.moudle.login.LoginActivity;
import com.squareup.okhttp.HttpUrl;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class Register extends BaseActivity implements View.OnClickListener
{
    private Button    btn_Submit, btn_CompanyName, btn_Department;

    private EditText  et_Email, et_Phone, et_Password, et_PasswordAgain, et_RealName;

    private WheelView wv_Company, wv_Department;

    /**
     * Names of the items the wheels currently rest on; they are copied onto the picker buttons
     * only when a dialog is confirmed.
     */
    private String    CompanyName, DeparmentName;

    private DialogTwoBtn dialog_Department, dialog_Company;

    /**
     * Company names in the same order as listObjCompany, so one wheel index selects both the label
     * and the object.
     */
    private List<String>  listCompanys;

    /**
     * Adapter of the latest department wheel, replaced each time department data arrives.
     */
    ArrayWheelAdapter adapter;

    /**
     * Department names parallel to listObjDepar; the wheel shows these, and its listener reads the
     * id at the same index.
     */
    private List<String> listDepars;

    /**
     * Null until a company is confirmed and its departments arrive; the department button checks
     * for null or empty before opening its dialog.
     */
    private List<DeparmentObj> listObjDepar;

    private List<CompanyObj> listObjCompany;

    /**
     * CompanyID and DeparmentID follow the wheels as they turn, while the two last… ids change
     * only on dialog confirmation and are what requestSubmit sends.
     */
    private String   lastCompanyID, lastdeparmentID, DeparmentID, CompanyID;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_register);
        setTitle("注册");
        setTitleBtn(R.drawable.icon_arrow_left, null, 0);
        initWidget();
        allEdittextOnFocusChangeListener();
        // The company list is fetched once here; the company button does nothing until this reply
        // has built the wheel.
        requestCompanyData();
    }

    public void initWidget()
    {
        et_Email = (EditText) findViewById(R.id.act_register_et_email);
        et_Phone =  (EditText) findViewById(R.id.act_register_et_phone);
        et_Password = (EditText) findViewById(R.id.act_register_et_password);
        et_PasswordAgain = (EditText) findViewById(R.id.act_register_et_passwordagain);
        et_RealName = (EditText) findViewById(R.id.act_register_et_realname);
        btn_CompanyName = (Button) findViewById(R.id.act_register_spinner_company);
        btn_Department = (Button) findViewById(R.id.act_register_spinner_department);
        // One listener serves all three buttons, told apart by view id in onClick.
        btn_Department.setOnClickListener(this);
        btn_CompanyName.setOnClickListener(this);
        btn_Submit = (Button) findViewById(R.id.act_register_btnsubmit);
        btn_Submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {

        case R.id.act_register_spinner_company:
            // 公司
            showDialogCompany();
            break;

        case R.id.act_register_spinner_department:
            // 部门
            if (btn_CompanyName.getText().toString().equals("选择公司"))
            {
                Toast.makeText(this, "请先选择公司", Toast.LENGTH_SHORT).show();
                return;
            }
            // Between confirming a company and its departments arriving, listObjDepar is null; an
            // empty reply leaves it empty. Both cases end in the waiting toast instead of the
            // dialog.
            if(listObjDepar!=null && listObjDepar.size()!=0)
            {
                // 部门
                showDialogDepartment();
            }else
            {
                Toast.makeText(this, "正在请求请等待", Toast.LENGTH_SHORT).show();
            }
            
            break;

        case R.id.act_register_btnsubmit:
            // The register request goes out only after every check passes.
            if (checkData())
            {
                requestSubmit();
            }
            break;
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, which gets a toast and, for text
     * fields, an inline error; the result is true only when all pass.
     */
    public boolean checkData()
    {
        boolean backisture = false;
        Pattern pattern = Pattern.compile(".+@.+\\.[a-z]+");
        Matcher matcher = pattern.matcher(et_Email.getText().toString());
        if (et_Email.length() == 0 || !matcher.matches())
        {
            et_Email.setError("邮件输入有误!");
            Toast.makeText(this, "邮件输入有误!", Toast.LENGTH_SHORT).show();
        } else if (et_Phone.length() == 0 || et_Phone.getText().toString() == "")
        {
            et_Phone.setError("手机必填!");
            Toast.makeText(this, "手机必填!", Toast.LENGTH_SHORT).show();
        } else if (et_Password.length() < 6)
        {
            et_Password.setError("密码过短！");
            Toast.makeText(this, "密码过短！", Toast.LENGTH_SHORT).show();
        } else if (!et_PasswordAgain.getText().toString().equals(et_Password.getText().toString()))
        {
            et_PasswordAgain.setError("密码确认不一致！");
            Toast.makeText(this, "密码确认不一致！", Toast.LENGTH_SHORT).show();
        } else if (et_RealName.length() == 0)
        {
            et_RealName.setError("真实姓名必填！");
            Toast.makeText(this, "真实姓名必填！", Toast.LENGTH_SHORT).show();
        } else if (btn_CompanyName.getText().toString().equals("选择公司"))
        {
            Toast.makeText(this, "请选择公司！", Toast.LENGTH_SHORT).show();
        } else if (btn_Department.getText().toString().equals("选择部门") || btn_Department.getText().toString().equals(""))
        {
            Toast.makeText(this, "请选择部门！", Toast.LENGTH_SHORT).show();
        } else
        {
            backisture = true;
        }
        return backisture;
    }

    /**
     * These focus-loss checks only mark fields with an inline error; they show no toast and don't
     * block submission, which checkData alone decides.
     */
    private void allEdittextOnFocusChangeListener()
    {
        et_Email.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {

            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (!hasFocus)
                {
                    Pattern pattern = Pattern.compile(".+@.+\\.[a-z]+");
                    Matcher matcher = pattern.matcher(et_Email.getText().toString());
                    if (et_Email.length() == 0)
                    {
                        et_Email.setError("邮件不能为空!");
                    } else if (et_Email.length() > 0 && !matcher.matches())
                    {
                        et_Email.setError("邮件输入有误!");
                    }
                }
            }
        });
        et_Phone.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {

            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (!hasFocus)
                {
                    if (et_Phone.length() == 0)
                    {
                        et_Phone.setError("用户名不能为空");
                    }
                }
            }
        });
        et_Password.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {

            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (!hasFocus)
                {
                    if (et_Password.length() < 6)
                    {
                        et_Password.setError("密码过短！");
                    }
                }
            }
        });
        et_PasswordAgain.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {

            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (!hasFocus)
                {
                    // An empty confirmation is flagged as a mismatch; one to five characters are
                    // left unchecked here, and from six characters on it is compared with the
                    // password.
                    if (et_PasswordAgain.length() == 0)
                    {
                        et_PasswordAgain.setError("密码确认不一致！");
                    } else if (et_PasswordAgain.length() >= 6)
                    {
                        if (!et_PasswordAgain.getText().toString().equals(et_Password.getText().toString()))
                        {
                            et_PasswordAgain.setError("密码确认不一致！");
                        }
                    }
                }
            }
        });

    }
    
    /**
     * Each request method runs only when isCanCall returns true, and tags its call with a
     * Processid whose text must equal a branch in resultDataOk or resultDataFailure for the reply
     * to be used. This one queries departments with no company filter.
     */
    public void requestDepartmentData()
    {
        if (isCanCall())
        {
            OkHttpOperation oo = OkHttpOperation.obtainOkHttpOperation(this);
            HttpUrl url = HttpUrl.parse("http://203.0.113.10:9999/workTool/api/queryDepartment.html")
                    .newBuilder()
                    .build();
            oo.setUrL(url);
            Processid p = new Processid("查询部门");
            oo.executeCall(oo.obtainGetRequest(), p, this);
        }
    }
    
    public void requestDepartmentDataById(String companyId)
    {
        if (isCanCall())
        {
            OkHttpOperation oo = OkHttpOperation.obtainOkHttpOperation(this);
            HttpUrl url = HttpUrl.parse("http://203.0.113.10:9999/workTool/api/queryDepartmentByCompanyId.html")
                    .newBuilder()
                    .addQueryParameter("companyId", companyId) 
                    .build();
            oo.setUrL(url);
            Processid p = new Processid("根据公司查部门");
            oo.executeCall(oo.obtainGetRequest(), p, this);
        }
    }
    
    public void requestCompanyData()
    {
        if (isCanCall())
        {
            OkHttpOperation oo = OkHttpOperation.obtainOkHttpOperation(this);
            HttpUrl url = HttpUrl.parse("http://203.0.113.10:9999/workTool/api/queryCompany.html")
                    .newBuilder()
                    .build();
            oo.setUrL(url);
            Processid p = new Processid("查询公司");
            oo.executeCall(oo.obtainGetRequest(), p, this);
        }
    }

    public void requestSubmit()
    {
        if (isCanCall())
        {
            OkHttpOperation oo = OkHttpOperation.obtainOkHttpOperation(this);
            HttpUrl url = HttpUrl.parse("http://203.0.113.10:9999/workTool/api/register.html")
                    .newBuilder()
                    .build();
            oo.setUrL(url);
            Processid p = new Processid("注册");
            // Company and department come from the last confirmed dialog choices, not the current
            // wheel positions; the role id is always "1".
            RegisterObj userobj = new RegisterObj();
            userobj.setEmail(getString(et_Email));
            userobj.setPassWord(getString(et_Password));
            userobj.setPhone(getString(et_Phone));
            userobj.setRealName(getString(et_RealName));
            userobj.setRoleId("1");
            userobj.setCompanyId(lastCompanyID);
            userobj.setDepartmentId(lastdeparmentID);
            String json = FrameGsonCode.encodeObjJsonString(userobj);
            // The user object is encoded to JSON and passed to obtainRequestBodyT under the key
            // "user" for the POST.
            oo.executeCall(oo.obtainPostRequest(oo.obtainRequestBodyT("user", json)), p, this);
        }
    }

    public String getString(EditText et)
    {
        return et.getText().toString();
    }
    
    public void initWheelViewCompany()
    {
        // nothing to show for an empty company list
        if (listObjCompany == null || listObjCompany.isEmpty())
        {
            return;
        }
        // Wheel labels come from listCompanys, while the starting name and id come from
        // listObjCompany; both are filled in the same loop, so index 0 is the same company in
        // each.
        String[] arrdepartName = new String[listCompanys.size()];
        listCompanys.toArray(arrdepartName);
        wv_Company = new WheelView(this);
        wv_Company.setViewAdapter(new ArrayWheelAdapter<String>(this, arrdepartName));
        // The wheel starts at the first item and the pending name and id are seeded from index 0,
        // so confirming without scrolling picks the first company.
        wv_Company.setCurrentItem(0);
        CompanyName = listObjCompany.get(0).getName();
        CompanyID = listObjCompany.get(0).getId();

        wv_Company.addChangingListener(new OnWheelChangedListener()
        {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue)
            {
                // newValue is the wheel index used on both parallel lists: scrolling to 2 selects
                // listCompanys.get(2) and listObjCompany.get(2).getId().
                CompanyName = listCompanys.get(newValue);
                CompanyID = listObjCompany.get(newValue).getId();
            }
        });
    }

    /**
     * A new wheel is built on every department reply, so wv_Department shows the latest company's
     * departments; changData runs first, so listObjDepar is not null here.
     */
    public void initWheelViewDepartment()
    {
        // a company without departments leaves the list empty
        if (listObjDepar.isEmpty())
        {
            return;
        }
        String[] arrdepartName = new String[listDepars.size()];
        listDepars.toArray(arrdepartName);
        wv_Department = new WheelView(this);
        adapter = new ArrayWheelAdapter<String>(this, arrdepartName);
        wv_Department.setViewAdapter(adapter);
        // Same seeding as the company wheel: item 0 becomes the pending department, reached with
        // an animated scroll.
        wv_Department.setCurrentItem(0, true);
        DeparmentName = listObjDepar.get(0).getName();
        DeparmentID = listObjDepar.get(0).getId();
        
        wv_Department.addChangingListener(new OnWheelChangedListener()
        {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue)
            {
                DeparmentName = listDepars.get(newValue);
                DeparmentID = listObjDepar.get(newValue).getId();
            }
        });

    }

    /**
     * A new dialog is built on every open. Both buttons call removeView after dismissing because
     * the same wheel view is added again to the next dialog unless new department data replaced
     * it.
     */
    public void showDialogDepartment()
    {
        dialog_Department = new DialogTwoBtn(this, new OnDialogClick()
        {
            @Override
            public void left(View butt)
            {
                dialog_Department.dismiss();
                dialog_Department.removeView();
            }

            @Override
            public void right(View butt)
            {
                btn_Department.setText(DeparmentName);
                // Only confirmation commits the id sent on submit; cancelling keeps the earlier
                // choice.
                lastdeparmentID = DeparmentID;
                dialog_Department.dismiss();
                dialog_Department.removeView();
            }
        });
        dialog_Department.setLayout(UitlTools.getScreenHeight(this) / 2, ViewGroup.LayoutParams.FILL_PARENT);
        dialog_Department.setDialogTitle("部门选择");
        dialog_Department.addView(wv_Department);
        dialog_Department.show();
    }
    
    /**
     * Unlike the department dialog, this one is built once and reused, holding the single company
     * wheel.
     */
    public void showDialogCompany()
    {
        // nothing to pick until the companies have come
        if (wv_Company == null)
        {
            return;
        }
        if (dialog_Company == null)
        {
            dialog_Company = new DialogTwoBtn(this, new OnDialogClick()
            {
                @Override
                public void left(View butt)
                {
                    dialog_Company.dismiss();
                }

                @Override
                public void right(View butt)
                {
                    btn_CompanyName.setText(CompanyName);
                    lastCompanyID = CompanyID;
                    // the department is picked again from the new company's list
                    lastdeparmentID = null;
                    listObjDepar = null;
                    btn_Department.setText("选择部门");
                    requestDepartmentDataById(lastCompanyID);
                    dialog_Company.dismiss();
                    if(wv_Department!=null)
                    {
                        wv_Department.invalidate();
                    }
                }
            });
            dialog_Company.setLayout(UitlTools.getScreenHeight(this) / 2, ViewGroup.LayoutParams.FILL_PARENT);
            dialog_Company.setDialogTitle("公司选择");
            dialog_Company.addView(wv_Company);
        }
        dialog_Company.show();
    }

    /**
     * A null list leaves the previous lists in place, so initWheelViewCompany returns early if
     * nothing has arrived before. Each element is cast to CompanyObj, so any other element type
     * throws ClassCastException.
     */
    public void changCompanyData( List<Object> list)
    {
        if (list != null)
        {
            listObjCompany = new ArrayList<CompanyObj>();
            listCompanys = new ArrayList<String>();
            for (int i = 0; i < list.size();i++)
            {
                listCompanys.add(((CompanyObj) list.get(i)).getName());
                listObjCompany.add(((CompanyObj) list.get(i)));
            }
        }
    }
    
    /**
     * Unlike changCompanyData, both lists are reset first, so a null reply yields empty lists and
     * initWheelViewDepartment returns without replacing the wheel.
     */
    public void changData(List<Object> list)
    {
        listDepars = new ArrayList<String>();
        listObjDepar = new ArrayList<DeparmentObj>();
        if (list != null)
        {
            for (int i = 0; i < list.size(); i++)
            {
                listDepars.add(((DeparmentObj) list.get(i)).getName());
                listObjDepar.add(((DeparmentObj) list.get(i)));
            }
        }
    }

    @Override
    protected void resultDataOk(FrameOutData foutdata, String processid)
    {
        super.resultDataOk(foutdata, processid);
        // Replies are routed by process id; these strings must match the ones given to Processid
        // in the request methods.
        if (processid.equals("注册"))
        {
            Toast.makeText(this, "注册成功", Toast.LENGTH_SHORT).show();
            RegisterObj obj = new RegisterObj();
            obj.setEmail(et_Email.getText().toString());
            obj.setPassWord(et_Password.getText().toString());
            // Only the email and password are stored before opening the login screen; finishing
            // removes this screen from the back stack.
            UitlTools.saveUserData(this, obj);
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
        if (processid.equals("查询公司"))
        {
            changCompanyData(foutdata.getListobjs());
            initWheelViewCompany();
        }
        
        if (processid.equals("根据公司查部门"))
        {
            changData(foutdata.getListobjs());
            initWheelViewDepartment();
        }
    }

    @Override
    protected void resultDataFailure(FrameOutData foutdata, String processid)
    {
        super.resultDataFailure(foutdata, processid);
        if (processid.equals("注册"))
        {
            Toast.makeText(this, "注册失败", Toast.LENGTH_SHORT).show();
        }
        if (processid.equals("查询公司"))
        {
            // A failed company or department lookup shows the code from the reply in a toast.
            Toast.makeText(this, foutdata.getCode() + "", Toast.LENGTH_SHORT).show();
        }
        if (processid.equals("根据公司查部门"))
        {
            Toast.makeText(this, foutdata.getCode() + "", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void LeftBtnOnClick()
    {
        // The left title button closes the screen without registering.
        finish();
    }

    @Override
    protected void RightBtnOnClick()
    {

    }

    @Override
    protected void RightTwoBtnOnClick()
    {
        
    }
    
    
}
