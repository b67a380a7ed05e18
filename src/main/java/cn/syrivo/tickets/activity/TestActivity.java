/*
 * A developer test screen. onCreate inflates the layout, prints the package name and two device
 * identifiers, and wires nine buttons to onClick. Most buttons launch another screen. The loading
 * button shows a reusable dialog, and the first button fetches a Base64 captcha image through
 * VolleyManager and shows it in imageView. wxPay sends a fixed WX request through
 * PayManager.getInstance().
 */
package cn.syrivo.tickets.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import cn.syrivo.pay.PayCallBack;
import cn.syrivo.pay.PayManager;
import cn.syrivo.tickets.R;
import cn.syrivo.tickets.activity.impl.FilmSelectSeatActivity;
import cn.syrivo.tickets.activity.impl.museum.SYMuseumActivity;
import cn.syrivo.tickets.activity.impl.museum.SYVenueBookTwoActivity;
import cn.syrivo.tickets.activity.test.HallActivity;
import cn.syrivo.tickets.activity.test.HtmlDataActivity;
import cn.syrivo.tickets.activity.test.NavigationBarActivity;
import cn.syrivo.tickets.activity.test.TestTencentX5Activity;
import cn.syrivo.tickets.activity.test.TestWXShareActivity;
import cn.syrivo.tickets.callback.BaseCallBack;
import cn.syrivo.tickets.custom.ProcessDialog;
import cn.syrivo.tickets.service.VolleyManager;
import cn.syrivo.tickets.utils.AppUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TestActivity extends Activity implements View.OnClickListener {

    private Button button1;
    private Button mCalenderBtn;
    private Button mLoadingBtn;
    private Button mBavigationBarBtn;
    private Button mHallBtn;
    private Button mTencentX5;

    private Button mVenueBook;

    private Button mHtmlData;

    private Button wxShareBtn;

    private ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);

        System.out.println(">>> app package name: " + getPackageName());

        Intent filmSeatIntent = new Intent(this, FilmSelectSeatActivity.class);

        // AppUtils supplies the identifiers; they are only printed and never stored.
        System.out.println(">>>>>>>>>>> imei1 = " + AppUtils.getImei1(this));
        System.out.println(">>>>>>>>>>> imei2 = " + AppUtils.getImei2(this));

        initView();
    }

    /**
     * findViewById returns null for an id absent from activity_test, which would make the
     * following setOnClickListener throw.
     */
    private void initView() {
        button1 = (Button) findViewById(R.id.activity_test__button_1);
        button1.setOnClickListener(this);

        imageView = (ImageView) findViewById(R.id.activity_test__image_view);

        mCalenderBtn = (Button) findViewById(R.id.activity_test__button_calendar);
        mCalenderBtn.setOnClickListener(this);

        mLoadingBtn = (Button) findViewById(R.id.activity_test__button_loading);
        mLoadingBtn.setOnClickListener(this);

        mBavigationBarBtn = (Button) findViewById(R.id.activity_test__button_navigation_bar);
        mBavigationBarBtn.setOnClickListener(this);

        mHallBtn = (Button) findViewById(R.id.activity_test__button_hall);
        mHallBtn.setOnClickListener(this);

        mTencentX5 = (Button) findViewById(R.id.activity_test__button_tencent_x5);
        mTencentX5.setOnClickListener(this);

        mVenueBook = (Button) findViewById(R.id.activity_test__button_sy_venue_book);
        mVenueBook.setOnClickListener(this);

        mHtmlData = (Button) findViewById(R.id.activity_test__button_html_data);
        mHtmlData.setOnClickListener(this);

        wxShareBtn = (Button) findViewById(R.id.activity_test__button_wx_share);
        wxShareBtn.setOnClickListener(this);
    }

    private void testCaptcha() {
        JSONObject jsonObject = new JSONObject();
        try {
            // put with a non-null name and a String value does not throw; the catch only satisfies
            // the checked exception.
            jsonObject.put("channel", "txpc");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The JSON body is posted and the result is reported through BaseCallBack; onFail only
        // prints the message.
        VolleyManager.getInstance().request("http://www.ticket-app.example/captcha/getCaptchaBase64", jsonObject, new BaseCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                System.out.println(">>> = " + jsonObject.toString());
                // If the data or image field is missing, nothing is decoded or shown.
                String img = null;
                try {
                    img = jsonObject.getJSONObject("data").getString("image");
                    System.out.println(">>> = " + img);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }

                // Malformed Base64 makes decode throw IllegalArgumentException.
                byte[] decodedString = Base64.decode(img, Base64.DEFAULT);
                // decodeByteArray returns null for bytes that are not an image, and
                // setImageBitmap(null) clears the view.
                Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);

                imageView.setImageBitmap(decodedByte);
            }

            @Override
            public void onFail(int state, String errorMsg) {
                System.out.println(">>> = " + errorMsg);
            }
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void startInstallPermissionSettingActivity() {
        // Opens the system screen where the user can allow this app to install packages; the
        // result comes back with request code 50.
        Uri packageURI = Uri.parse("package:" + getPackageName());
        Intent intent;
        intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        startActivityForResult(intent, 50);
    }

    /**
     * Created lazily by showLoadingDialog and shared with handler, which dismisses it.
     */
    ProcessDialog dialog;
    /**
     * Built during activity construction, so it runs on the main looper. what 0 dismisses the
     * dialog if one exists, and other codes are ignored.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

                case 0:
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Ids not listed here fall through with no action.
        switch (v.getId()) {
            case R.id.activity_test__button_1: {
                testCaptcha();
                break;
            }
            case R.id.activity_test__button_calendar: {
                goToCalenderActivity();
                break;
            }
            case R.id.activity_test__button_loading: {
                showLoadingDialog();
                break;
            }
            case R.id.activity_test__button_navigation_bar: {
                goToNavigationBarActivity();
                break;
            }
            case R.id.activity_test__button_hall: {
                goToHallActivity();
                break;
            }
            case R.id.activity_test__button_tencent_x5: {
                goToTencentX5Activity();
                break;
            }
            case R.id.activity_test__button_sy_venue_book: {
                goToNewVenueBookActivity();
                break;
            }
            case R.id.activity_test__button_html_data: {
                goToHtmlDataActivity();
                break;
            }
            case R.id.activity_test__button_wx_share: {
                goToWXShareActivity();
                break;
            }
        }
    }

    /**
     * Reusing one dialog means repeated taps show the same instance instead of stacking new ones.
     */
    private void showLoadingDialog() {
        if (dialog == null) {
            dialog = new ProcessDialog(this);
        }
        dialog.show();
    }

    private void goToCalenderActivity() {
        Intent intent = new Intent(this, SYMuseumActivity.class);
        startActivity(intent);
    }

    private void goToNavigationBarActivity() {
        Intent intent = new Intent(this, NavigationBarActivity.class);
        startActivity(intent);
    }

    private void goToHallActivity() {
        Intent intent = new Intent(this, HallActivity.class);
        startActivity(intent);
    }

    private void goToTencentX5Activity() {
        Intent intent = new Intent(this, TestTencentX5Activity.class);
        startActivity(intent);
    }

    private void goToNewVenueBookActivity() {
        Intent intent = new Intent(this, SYVenueBookTwoActivity.class);
        startActivity(intent);
    }

    private void goToHtmlDataActivity() {
        Intent intent = new Intent(this, HtmlDataActivity.class);
        startActivity(intent);
    }

    private void goToWXShareActivity() {
        Intent intent = new Intent(this, TestWXShareActivity.class);
        startActivity(intent);
    }

    /**
     * Puts exactly the keys that pay() reads for WX_PAY, while the app id comes from PayManager
     * itself. PayManager.init has to have run first, or api is null when the request is sent. Of
     * the callbacks, only paySuccess does anything, and it just prints.
     */
    private void wxPay() {
        Map<String, String> map = new HashMap<>();
        map.put("partnerId", "YOUR_PARTNER_ID");
        map.put("prepayId", "wx1810281500040000dda984c51493439100");
        map.put("nonceStr", "1560824895700");
        map.put("timeStamp", "1560824895");
        map.put("sign", "46E35CDF639900CEAB2A29C890A95E1D");
        PayManager.getInstance().pay(TestActivity.this, PayManager.WX_PAY, map, new PayCallBack() {
            @Override
            public void paySuccess(String payType) {
                System.out.println(">>>支付成功");
            }

            @Override
            public void payIng(String payType) {

            }

            @Override
            public void payFail(String payType) {

            }

            @Override
            public void payCancel(String payType) {

            }
        });
    }
}
