/*
 * Lets the user add a new delivery address or edit one passed in under SHOW_ADDRESS. The address
 * has a name, a mobile number with a calling code, a province/city/district chosen from a
 * three-column picker, and a detail line. onCreate wires the views, then initData fills the fields
 * from the passed address and asks the presenter for the region list. The presenter answers
 * through showCityListView, which flattens the region tree for the picker and, when editing,
 * preselects the stored region. The three selectCityPosition indices are shared by the picker
 * callback, initAddressInfo and the save path, and -1 means not chosen. On save, checkAddressInfo
 * validates the form, the indices are turned into region ids for presenter add or update, and the
 * success callbacks return RESULT_OK and finish.
 */
package cn.syrivo.tickets.activity.impl;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.activity.iview.IAddReceiveAddressView;
import cn.syrivo.tickets.bean.city.R_City;
import cn.syrivo.tickets.bean.city.R_District;
import cn.syrivo.tickets.bean.city.R_Province;
import cn.syrivo.tickets.bean.show.MobileCCCode;
import cn.syrivo.tickets.bean.show.ShowAddress;
import cn.syrivo.tickets.custom.ShowContactAreaCodeDialog;
import cn.syrivo.tickets.presenter.impl.AddReceiveAddressPresenterImpl;
import cn.syrivo.tickets.presenter.ipresenter.IAddReceiveAddressPresenter;
import cn.syrivo.tickets.utils.AppUtils;
import cn.syrivo.tickets.utils.SharePrefUtil;
import cn.syrivo.tickets.utils.ToastUtils;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加收货地址
 */
public class AddReceiveAddressActivity extends ParentActivity implements IAddReceiveAddressView, View.OnClickListener {

	private TextView mSaveAddress;
	private EditText mUserName;
	private EditText mMobile;
	private TextView mCity;
	private TextView mDistrict;
	private EditText mAddress;
	private LinearLayout mAreaCodeLlt;
	private TextView mAreaCodeNumber;
	private ShowContactAreaCodeDialog mAreaCodeDialog;
	private IAddReceiveAddressPresenter presenter;

	private Intent intent;
	private LinearLayout mCityLlt;
	private LinearLayout mStreetLlt;
	/**
	 * options1Items keeps the full province tree. options2Items and options3Items hold only names
	 * at matching indices, the parallel shape that setPicker takes: options2Items.get(i).get(j) is
	 * city j of province i, and options3Items.get(i).get(j) lists that city's districts.
	 */
	private List<R_Province> options1Items = new ArrayList<>();
	private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
	private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

	/**
	 * Positions of the chosen province, city and district inside options1Items and its nested
	 * lists. They are set by the picker callback or by initAddressInfo, and the save click reads
	 * them to look up region ids.
	 */
	private int selectCityPosition_1 = -1;
	private int selectCityPosition_2 = -1;
	private int selectCityPosition_3 = -1;
	private OptionsPickerView pvOptions;
	/**
	 * Intent extra key; a ShowAddress under it switches the screen from adding to updating that
	 * address.
	 */
	public static final String SHOW_ADDRESS = "show_address";
	private ShowAddress updateAddress;
	/**
	 * Trimmed form values, captured by checkAddressInfo and passed to the presenter by the save
	 * click.
	 */
	String user, userName, mobile, city, district, address;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_receive_address);
		initState();
		intent = getIntent();
		initTitle(intent, intent.getStringExtra("middle"), null);
		initView();
		initData();


		mAreaCodeDialog = new ShowContactAreaCodeDialog();
		// mAreaCodeDialogListener is a field initializer, so it is already set when it is handed
		// over here.
		mAreaCodeDialog.setListener(mAreaCodeDialogListener);
	}

	private void initView() {
		View viewPlace = findViewById(R.id.status_bar_place);
		ViewGroup.LayoutParams layoutParams = viewPlace.getLayoutParams();
		layoutParams.height = getStatusBarHeight();
		viewPlace.setLayoutParams(layoutParams);
		mSaveAddress = (TextView) findViewById(R.id.activity_add_receive_address__save_address);
		mSaveAddress.setOnClickListener(this);

		mUserName = (EditText) findViewById(R.id.activity_add_receive_address__user_name);
		mMobile = (EditText) findViewById(R.id.activity_add_receive_address__mobile);
		mCity = (TextView) findViewById(R.id.activity_add_receive_address__city);
		mDistrict = (TextView) findViewById(R.id.activity_add_receive_address__district);
		mAddress = (EditText) findViewById(R.id.activity_add_receive_address__address);
		mAreaCodeLlt = (LinearLayout) findViewById(R.id.activity_add_receive_address__area_code__llt);
		mAreaCodeLlt.setOnClickListener(this);
		mAreaCodeNumber = (TextView) findViewById(R.id.activity_add_receive_address__area_code__number);

		mCityLlt = (LinearLayout) findViewById(R.id.activity_add_receive_address__city__llt);
		mCityLlt.setOnClickListener(this);
		mStreetLlt = (LinearLayout) findViewById(R.id.activity_add_receive_address__stress__llt);
		mStreetLlt.setOnClickListener(this);
	}

	private void initData() {
		// This is null when adding; the save click uses that null to choose addStreetInfo over
		// updateStreetInfo.
		updateAddress = (ShowAddress) intent.getSerializableExtra(SHOW_ADDRESS);

		presenter = new AddReceiveAddressPresenterImpl(this);
		if (updateAddress != null) {
			mUserName.setText(updateAddress.getUserName());
			mMobile.setText(updateAddress.getMobile());
			// The "+" prefix added here is stripped again on save by substring(1), which removes
			// the first character of this text.
			mAreaCodeNumber.setText("+" + updateAddress.getUserPhoneContryCode());
			mCity.setText(updateAddress.getCityLevel1Name() + " " + updateAddress.getCityLevel2Name());
			mDistrict.setText(updateAddress.getCityLevel3Name());
			mAddress.setText(updateAddress.getAddress());
		}

		// The region list comes back through showCityListView, which builds the picker and does
		// any preselection.
		presenter.getCityList();

	}

	@Override
	public void goToNextActivity() {
	}

	@Override
	public void showProgressDialog(String tip) {
		customDialog.setText(tip);
		customDialog.show();
	}

	@Override
	public void hideProgressDialog() {
		customDialog.dismiss();
	}

	@Override
	public void showCityListView(boolean isShow, List<R_Province> response) {

		// Each province's cities become one name list, and each city's districts become one inner
		// list, so all three picker columns share indices.
		options1Items = response;

		for (int i = 0; i < response.size(); i++) {
			ArrayList<String> options2ItemsData = new ArrayList<>();
			ArrayList<ArrayList<String>> options3ItemsDatas = new ArrayList<>();
			for (int j = 0; j < response.get(i).getList().size(); j++) {
				String cityName = response.get(i).getList().get(j).getCityName();//二级
				options2ItemsData.add(cityName);
				ArrayList<String> cites = new ArrayList<>();

				if (response.get(i).getList().get(j).getList() != null && response.get(i).getList().get(j).getList().size() != 0) {
					for (int x = 0; x < response.get(i).getList().get(j).getList().size(); x++) {
						cites.add(response.get(i).getList().get(j).getList().get(x).getCityName());
					}
				} else {
					// A city with no districts still gets one empty entry, so the third column has
					// a row at every city index. The picker callback then treats that pick as "no
					// district".
					cites.add("");
				}
				options3ItemsDatas.add(cites);
			}

			options2Items.add(options2ItemsData);
			options3Items.add(options3ItemsDatas);
		}

		pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int option2, int options3, View v) {
				selectCityPosition_1 = options1;
				selectCityPosition_2 = option2;
				selectCityPosition_3 = options3;

				// Adding the char ' ' to a String appends a space, so province "A" and city "B"
				// display as "A B".
				mCity.setText(options1Items.get(options1).getCityName() + ' ' + options1Items.get(options1).getList().get(option2).getCityName());

				// The size check covers the placeholder row. If a city has no district list,
				// options3 == 0 fails "size > 0", so the district stays unset.
				if (options1Items.get(options1).getList().get(option2).getList() != null && options1Items.get(options1).getList().get(option2).getList().size() > options3) {
					mDistrict.setText(options1Items.get(options1).getList().get(option2).getList().get(options3).getCityName());
				} else {
					// No district to pick in this city: level three stays unpicked, so saving asks for one.
					selectCityPosition_3 = -1;
					mDistrict.setText("");
				}

			}
		}).setTitleText("城市选择").setDividerColor(Color.BLACK).setTextColorCenter(Color.BLACK) //设置选中项文字颜色
				.setContentTextSize(20).build();

		pvOptions.setPicker(options1Items, options2Items, options3Items);

		// Preselection calls pvOptions.setSelectOptions, so it must run after the picker is built
		// and given its data.
		if (updateAddress != null) {
			initAddressInfo(updateAddress, response);
		}


		if (isShow) {
			pvOptions.show();
		}

	}

	@Override
	public void addReceiveAddressSuccessView() {
		ToastUtils.showShortToast("添加成功");
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void updateReceiveAddressSuccessView() {
		ToastUtils.showShortToast("修改成功");
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void onFail(String msg) {
		ToastUtils.showShortToast(msg);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.activity_add_receive_address__area_code__llt:
				// isFastDoubleClick drops repeated taps, so one tap cannot open the dialog or
				// picker twice.
				if (!AppUtils.isFastDoubleClick()) {
					showAreaCodeDialog();
				}
				break;
			case R.id.activity_add_receive_address__city__llt:
			case R.id.activity_add_receive_address__stress__llt:
				if (!AppUtils.isFastDoubleClick()) {
					// The keyboard is hidden first so it does not cover the picker.
					hideInput();
					selectCity();
				}
				break;
			case R.id.activity_add_receive_address__save_address:
				if (checkAddressInfo()) {
					// The user value comes from shared preferences "txpcConfig" under key "USER",
					// with "" when it is missing.
					user = SharePrefUtil.getString("txpcConfig", "USER", "", this);
					if (updateAddress == null) {
						// The ids are read through the three saved indices. The level-two city id
						// is passed as the seventh argument and again, together with the province
						// and district ids, as the id triple. checkAddressInfo has already
						// required positions 1 and 3 to be set.
						presenter.addStreetInfo(user, userName, mAreaCodeNumber.getText().toString().substring(1),
								mobile, city,
								options1Items.get(selectCityPosition_1).getList().get(selectCityPosition_2).getCityId(), address,
								options1Items.get(selectCityPosition_1).getCityId(),
								options1Items.get(selectCityPosition_1).getList().get(selectCityPosition_2).getCityId(),
								options1Items.get(selectCityPosition_1).getList().get(selectCityPosition_2).getList().get(selectCityPosition_3).getCityId());
					} else {
						// Same arguments as the add call, led by the id of the address being
						// edited.
						presenter.updateStreetInfo(updateAddress.getId(), user, userName, mAreaCodeNumber.getText().toString().substring(1),
								mobile, city,
								options1Items.get(selectCityPosition_1).getList().get(selectCityPosition_2).getCityId(), address,
								options1Items.get(selectCityPosition_1).getCityId(),
								options1Items.get(selectCityPosition_1).getList().get(selectCityPosition_2).getCityId(),
								options1Items.get(selectCityPosition_1).getList().get(selectCityPosition_2).getList().get(selectCityPosition_3).getCityId());
					}
				}
				break;
			default:
				break;
		}
	}

	private void selectCity() {
		// When the list is already loaded, the existing picker is shown. Otherwise the list is
		// requested again with true.
		if (options1Items != null && options1Items.size() > 0) {
			pvOptions.show();
		} else {
			presenter.getCityList(true);
		}
	}

	/**
	 * 校验收货地址
	 */
	private boolean checkAddressInfo() {
		// The checks run in form order, and the first failure shows a toast and returns false.
		boolean isCheck = false;
		userName = mUserName.getText().toString().trim();
		if (TextUtils.isEmpty(userName)) {
			ToastUtils.showShortToast("请填写收货人姓名");
			return isCheck;
		}
		mobile = mMobile.getText().toString().trim();
		if (TextUtils.isEmpty(mobile)) {
			ToastUtils.showShortToast("请填写收货人手机号");
			return isCheck;
		}

		city = mCity.getText().toString().trim();

		// The region is checked by index, not by text. mCity can hold text from an edited address
		// even when initAddressInfo matched no index.
		if (selectCityPosition_1 == -1) {
			ToastUtils.showShortToast("请选择所在地区");
			return isCheck;
		}

		district = mDistrict.getText().toString().trim();

		// Position 3 is -1 when nothing was picked, when the picked city has no districts, or when
		// an edited address's district was not found.
		if (selectCityPosition_3 == -1) {
			ToastUtils.showShortToast("请选择所在街道");
			return isCheck;
		}

		address = mAddress.getText().toString().trim();
		if (TextUtils.isEmpty(address)) {
			ToastUtils.showShortToast("请填写详细地址");
			return isCheck;
		} else {
			isCheck = true;
		}

		// A detail line of 3 characters, e.g. "abc", is rejected after passing the empty check.
		if (address.length() < 4) {
			ToastUtils.showShortToast("详细地址不可少于4个字");
			return isCheck = false;
		} else {
			isCheck = true;
		}
		return isCheck;
	}


	private void showAreaCodeDialog() {
		View view = View.inflate(this, R.layout.activity_add_receive_address, null);
		mAreaCodeDialog.show(this, view);
	}

	private ShowContactAreaCodeDialog.OnSelectListener mAreaCodeDialogListener = new ShowContactAreaCodeDialog.OnSelectListener() {
		@Override
		public void onSelect(MobileCCCode code) {
			mAreaCodeNumber.setText(code.getCountryCode());
		}
	};

	/**
	 * Finds the edited address in the loaded tree by a linear search on city id at each level,
	 * taking the first match. A deeper level is searched only when the level above was found.
	 * Example: province found at index 3, city at index 0, district missing gives a toast with 3,
	 * 0, -1. The picker is then left unselected, and save asks for the district, because position
	 * 1 is set but position 3 is still -1.
	 */
	private void initAddressInfo(ShowAddress showAdress, List<R_Province> listCitys) {
		for (int x = 0; x < listCitys.size(); x++) {
			if (listCitys.get(x).getCityId() == showAdress.getCityLevel1()) {
				selectCityPosition_1 = x;
				break;
			}
		}

		// Only search deeper levels when the upper level was found
		if (selectCityPosition_1 != -1) {
			for (int x = 0; x < listCitys.get(selectCityPosition_1).getList().size(); x++) {
				if (listCitys.get(selectCityPosition_1).getList().get(x).getCityId() == showAdress.getCityLevel2()) {
					selectCityPosition_2 = x;
					break;
				}
			}
		}

		if (selectCityPosition_1 != -1 && selectCityPosition_2 != -1 && listCitys.get(selectCityPosition_1).getList().get(selectCityPosition_2).getList() != null) {
			for (int x = 0; x < listCitys.get(selectCityPosition_1).getList().get(selectCityPosition_2).getList().size(); x++) {
				if (listCitys.get(selectCityPosition_1).getList().get(selectCityPosition_2).getList().get(x).getCityId() == showAdress.getCityLevel3()) {
					selectCityPosition_3 = x;
					break;
				}
			}
		}

		// The picker is preselected only when all three levels matched.
		if (selectCityPosition_1 == -1 || selectCityPosition_2 == -1 || selectCityPosition_3 == -1) {
			ToastUtils.showShortToast("要修改的地址与系统城市库有异: " + "一级索引=" + selectCityPosition_1 + "二级索引=" + selectCityPosition_2 + "三级索引=" + selectCityPosition_3);
		} else {
			pvOptions.setSelectOptions(selectCityPosition_1, selectCityPosition_2, selectCityPosition_3);
		}
	}
}
