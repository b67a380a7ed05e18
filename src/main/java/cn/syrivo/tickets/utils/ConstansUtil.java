/*
 * Gathers the app's shared constants in one place: keys for stored preferences and request
 * parameters, server response codes, request codes for screen results, and numeric or string codes
 * for orders, coupons, cards, shows and payments. These are grouped into nested classes that hold
 * only static values. Besides constants, the class keeps some process-wide state: a mutable seat
 * image table, two lazily built show tab lists and a cached app config. The saveUserLogin
 * overloads and userLogout write or clear the login fields through SharePrefUtil, always passing
 * FILE_NAME as the file and key constants from this class. LoadSeatImageList walks seatImageList
 * and fills SeatTableViewV2.seatsMap with a bitmap for each key that is not yet mapped.
 */
package cn.syrivo.tickets.utils;

import android.content.Context;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.bean.AppConfig;
import cn.syrivo.tickets.bean.ItemTab;
import cn.syrivo.tickets.custom.SeatTableViewV2;

import java.util.ArrayList;
import java.util.List;

/**
 * 常量
 */
public class ConstansUtil {

	/**
	 * The static final String and int fields initialised with literals are compile-time constants,
	 * so Java copies their values into the classes that use them. After changing a value,
	 * recompile every user, or it keeps the old one.
	 */
	public static final String COUPON_INFO = "couponInfo";

	public static final String TXPC_DA_MAI_RETURN_URL = "txpc-android-damai-show-seat-view";

	/***************************************************************************************************
	 ****************************
	 * 公共的
	 ******************************************************************************************************
	 ***************************/

	public static final boolean isVerifyVersionCode = false;

	/** isLogin--是否登录状态 */
	public static final String ISLOGIN = "isLogin";
	/** Shopping--购物车类型(1-电影卡 2-实物商品) */
	public static class Shopping {
		/**
		 * Shopping is static, but Type, OrderType and OrderStatus are inner classes. They can
		 * still declare static final constants and are read by path, as in
		 * ConstansUtil.Shopping.Type.MOVIE_CARD, with no instance needed.
		 */
		public class Type {
			public static final int MOVIE_CARD = 1;
			public static final int OBJECT = 2;
		}

		public class OrderType {
			/** * orderType--下单类型(1购买2延迟消费) */
			public static final int BUY = 1;
			public static final int DELAY = 2;
		}

		public class OrderStatus {
			/** * orderStatus--订单状态(1-待支付2-已支付) */
			public static final int UNPAY = 1;
			public static final int FINISH = 2;
		}
	}

	public static class Venue {
		public class State {
			public static final int STOP = 0;
			public static final int USE = 1;
		}

		public class PayType {
			public static final String CARD = "card";
			public static final String COUPON = "coupon";
		}
	}

	/** ExpressType--快递方式 （1-快递邮寄 2-自取 ） */
	public static class ExpressType {
		public static final int EXPRESS = 1;
		public static final int TAKE_MY_SELF = 2;
	}

	/**
	 * The value is the word "empty", not a zero-length string, so a check against this constant
	 * does not match a blank pay type.
	 */
	public static final String EMPTY_PAYTYPE = "empty";
	public static final String UNION_PAY = "unionPay";
	public static final String UNION_HUAWEI_PAY = "HuaWeiPay";

	/**
	 * PAYTYPE_ZFB and ALI_PAY hold the same string, as do PAYTYPE_WX with WEIXIN_PAY and
	 * PAYTYPE_UP with UNION_PAY, so an equals check against either name of a pair gives the same
	 * answer. UNION_HUAWEI_PAY is mixed case and only matches that exact spelling.
	 */
	public static final String PAYTYPE_ZFB = "aliPay";
	public static final String ALI_PAY = "aliPay";
	public static final String PAYTYPE_WX = "wxPay";
	public static final String WEIXIN_PAY = "wxPay";
	public static final String PAYTYPE_UP = "unionPay";
	public static final String UPPAY_MODE = "00";// 00:正式环境 01:测试环境
	public static final String WXAPP_ID = "YOUR_WECHAT_APP_ID";
	public static final String PACKAGE = "Sign=WXPay";

	/** 优惠活动类型 */
	public class PAY_TYPE_ACTIVITY {
		/** 没有优惠活动 */
		public static final int NO_ACTIVITY = 0;
		/** 立减 */
		public static final int Minus_ACTIVITY = 1;
		/** 减至 */
		public static final int MinusTo_ACTIVITY = 2;
		/** 折扣 */
		public static final int Discount_ACTIVITY = 3;
	}

	public static final String FROM = "askfrom";
	public static final String APP_NAME_KEY = "appname";
	public static final String VERSION_NO = "versionno";
	public static final String PHONEVERSION = "phoneversion";
	public static final String PHONE_TYPE = "android";

	public static final String APP_NAME = "txpc";
	public static final String SOURCE = "app";

	/**
	 * APP_TYPE and APP_TYPE2 differ only in the case of one letter. String.equals and map lookups
	 * are case-sensitive, so they are two different keys.
	 */
	public static final String APP_TYPE = "appType";
	public static final String APP_TYPE2 = "apptype";

	public static final String USER_FORCED_STATUS = "userforcedstatus";
	public static final String PHONENAME = "phonename";
	public static final String CITY = "city";
	public static final String IMEI = "imei";
	public static final String REQUEST_FAIL_MSG = "网络出现故障了";

	public static final String SHOW_CITY_ID = "cityId";

	public static final String MOBILE = "mobile";
	public static final String METHOD = "method";
	public static final String METHOD__BIND_CARD = "bindCard";
	public static final String METHOD__DELETE_CARD = "deleteCard";
	public static final String METHOD__GET_CARD_INFO = "getCardInfo";
	public static final String METHOD__ONLINE_SHOPPING_FIRST_PAGE = "onlineShoppingFirstPage";
	public static final String METHOD__ONLINE_SHOPPING_NEXT_PAGE = "onlineShoppingNextPage";
	public static final String METHOD__PRODUCT_PAY = "productPay";
	public static final String PAGE = "page";

	public static final String ISDK = "isDK";

	/** token过期，请重新登陆 */
	public static final String RESPONSE_TOKEN_INVALID = "10086";

	public static final String IS_FIRST_PRIVACY_AGREE = "isFirstPrivacyAgree";
	public static final String BIRTHDAY = "birthday";
	public static final String SEX = "sex";
	public static final String NICKNAME = "nickName";
	public static final String TOKEN = "TOKEN";

	/**
	 * LOGIN_OUT holds the same code as RESPONSE_TOKEN_INVALID above, so either constant matches
	 * that server response. Like the response codes that follow, except the int
	 * RESPONSE_ERROR_PAGE, it is a String and must be compared with equals, not ==.
	 */
	public static final String LOGIN_OUT = "10086";
	public static final String ATTRACTION_ID = "attractionsId";
	public static final String PICTURE = "picture";
	public static final String USER = "USER";
	public static final String VENUE_ID = "venueId";
	public static final String PRODUCT_ID = "productId";

	/***************************** 数据返回说明 *******************************************/
	/** 响应结果0成功 */
	public static final String RESPONSE_OK = "0";
	/** 200错误 */
	public static final String REQUEST_ERROR = "200";
	/** 100错误 */
	public static final String RESPONSE_ERROR = "100";
	/** 错误页code */
	public static final int RESPONSE_ERROR_PAGE = 1000;
	/** 没有登录 */
	public static final String RESPONSE_NO_LOGIN = "1";
	/** 需要提醒用户刷新页面 */
	public static final String RESPONSE_REFRESH = "3";
	/** 人多排队 */
	public static final String RESPONSE_TOO_MANY_PEOPLE = "101";
	/** 渠道号id错误 */
	public static final String RESPONSE_CHANNEL_ID_ERROR = "118";

	/** 手机里没有安装SIM卡 */
	public static final String SHOW_NOSIM = "请确认sim卡是否插入或者sim卡暂时不可用！";

	// SharedPreferences
	public static final String FIRST_LAND = "firstLand";
	/**
	 * userLogout below does not reset PWD or USER, so both survive a logout.
	 */
	public static final String PWD = "pwd";

	/** 从登录返回结果 */
	public static final int LOGIN_REQUEST_CODE = 501;
	/**
	 * Each request code in this class is a distinct positive int, so a result handler can tell the
	 * screens apart by value. Check a new code against all the others before adding it.
	 */
	public static final int UPDATE_PWD_REQUEST_CODE = 601;

	public static final int MINE_REQUEST_CODE = 401;
	public static final int MINE_UPDATE_REQUEST_CODE = 402;

	/** 我的卡包返回结果 */
	public static final int BIND_CARD_REQUEST_BIND_CODE = 11100;
	public static final int MY_CARD_BAG_REQUEST_BIND_CARD_CODE = 11001;
	public static final int MY_CARD_BAG_REQUEST_CARD_DETAIL_CODE = 11002;
	public static final int MY_CARD_BAG_REQUEST_REQUEST_CODE = 11003;

	/** 商品准备首页 到商品确认订单返回结果 */
	public static final int SHOPPING_CONFIRM_ORDER_REQUEST_ADDRESS_CODE = 13001;
	/** 商品详情请求登录返回 */
	public static final int SHOPPING_DETAIL_REQUEST_LOGIN_CODE = 14001;

	/** 我的订单返回结果 */
	public static final int MY_ORDERS_REQUEST_CODE = 901;
	public static final int MY_ORDERS_REQUEST_PAY_CODE = 902;

	/** 提交订单返回结果 */
	public static final int SUMBIT_ORDER_REQUEST_CODE = 1001;

	/** 我的优惠券返回结果 */
	public static final int MY_COUPONS_REQUEST_CODE = 701;
	public static final int MY_COUPONS_REQUEST_CODE_QR = 702;
	/** 电影返回结果 */
	public static final int MOVIE_REQUEST_CODE = 101;
	/** 更换城市返回结果 */
	public static final int HOME_REQUEST_CITY_CODE = 51;
	/** 首页版本更新返回结果 */
	public static final int MAIN_INSTALL_CODE = 50;

	/** 影院返回结果 */
	public static final int CINEMA_REQUEST_CODE = 201;
	/** 影院详情返回结果 */
	public static final int CINEMA_INFO_REQUEST_CODE = 301;
	/** 电影选座返回结果 */
	public static final int FILM_SELECT_SEAT_REQUEST_CODE = 801;
	/** 演出详情 */
	public static final int SHOW_SHOW_DETAIL_REQUEST_CODE = 10001;

	public static final int SYMUSEUM_REQUEST_CODE = 12001;
	public static final int SYMUSEUM_BOOK_REQUEST_CODE = 12101;
	public static final int SYMUSEUM_ORDER_CONFIRM__ADD_REAL_NAME_CODE = 12111;

	/** 观演人确认 */
	public static final int SHOW_ORDER_CONFIRM__ADD_REAL_NAME_CODE = 10011;
	/** 增加地址 */
	public static final int SHOW_ORDER_CONFIRM__ADD_RECEIVE_ADDRESS_CODE = 10012;
	/** 地址选择 */
	public static final int SHOW_ORDER_CONFIRM__SELECT_RECEIVE_ADDRESS_CODE = 10013;

	/** 发票管理 */
	public static final int SHOW_INVOICE__ADD_RECEIVE_ADDRESS__CODE = 10101;

	/** 观演人管理 */
	public static final int VISITOR__ADD_REAL_NAME__CODE = 1101;
	public static final int VISITOR__UPDATE_REAL_NAME__CODE = 1102;

	/** 是否首次调用赠送优惠券 */
	public static boolean isAppFirstCallGiveCoupon = true;

	/**
	 * Static and not final, so it is null until some code assigns it, and every reader shares the
	 * same reference; read sites should expect null before that assignment. Like
	 * isAppFirstCallGiveCoupon above, it lives only in memory and returns to its initial value
	 * whenever the class is loaded again, for example in a new process.
	 */
	public static AppConfig A_AppConfig;

	/**
	 * Inside ConstansUtil the simple name Activity means this nested class, so the platform
	 * android.app.Activity would have to be written with its full name in this file.
	 */
	public class Activity {
		/**
		 * activityGoToType
		 */
		public class ActivityGoToType {
			/** 跳转到链接 */
			public static final String LINK = "1";
			/** 跳转到电影 */
			public static final String LINK_AND_MOVIEID = "2";
			/** 跳转到影院 */
			public static final String LINK_AND_CINEMA = "3";
			/** 跳转到场馆 */
			public static final String LINK_AND_VENUE = "4";
			public static final String LINK_AND_BAND = "5";
		}

		/**
		 * activityType 活动类别
		 */
		public class ActivityType {
			/** 电影 */
			public static final int MOVIE = 0;
			/** 演出 */
			public static final int SHOW = 1;
			/** 博物馆 */
			public static final int MUSEUM = 3;
		}
	}

	public class Plan {
		/**
		 * 排期类型 0 普通 (NORMAL) 1 一座一价 (YI_ZUO_YI_JIA)
		 */
		public class PlanType {
			/**
			 * 普通
			 */
			public static final int NORMAL = 0;
			/**
			 * 一座一价
			 */
			public static final int YI_ZUO_YI_JIA = 1;
		}
	}

	public class GiveToUserCoupon {
		/**
		 * 自动赠送优惠券的结果状态
		 */
		public class Status {
			public static final int GIVED_COUPON = 0;
			public static final int GIVE_SUCCESS = 1;
			public static final int NO_COUPONS_TO_GIVE = 2;
		}
	}

	public class Coupon {

		public class IsRepair {
			public static final int YES = 1;
			public static final int NO = 2;
		}

		/**
		 * 优惠券属性
		 */
		public class CouponStyle {
			public static final int Climber = 1;
		}

		/**
		 * 是否显示普通优惠券价格
		 */
		public class ShowNormalCouponPrice {
			/**
			 * Here NO is 0, while Coupon.IsRepair.NO above is 2. Read each flag against its own
			 * class rather than assuming 0 means no.
			 */
			public static final int YES = 1;
			public static final int NO = 0;
		}

		/**
		 * Coupon types are the Strings "1" and "2", unlike the int codes around them, so compare
		 * with equals against the text form.
		 */
		public class CouponType {
			public static final String NORMAL = "1";
			public static final String OFFSET = "2";
		}

		/**
		 * 优惠券颜色
		 */
		public class CouponColor {
			public static final int RED = 1;
			public static final int BLUE = 2;
			public static final int ORANGE = 3;
		}

	}

	public class Card {
		/**
		 * 会员卡类型 1储值卡2定额卡3积分卡4计次卡
		 */
		public class Type {
			/** 储值卡 */
			public static final int STORE_CARD = 1;
			/** 定额卡 */
			public static final int FIXED_CARD = 2;
			/** 积分卡 */
			public static final int POINT_CARD = 3;
			/** 计次卡 */
			public static final int COUNT_CARD = 4;
		}

		/**
		 * 卡状态 1未激活 2已激活 4已冻结
		 */
		public class Status {
			/** 未激活 */
			public static final int NOT_ACTIVATE = 1;
			/** 已激活 */
			public static final int ACTIVATED = 2;
			/** 已冻结 */
			public static final int FROZEN = 4;
		}

		/** UseStatus 1可用 0不可用 */
		public class UseStatus {
			/** 可用 */
			public static final int CAN_USE = 1;
			/** 不可用 */
			public static final int NOT_USE = 0;
		}

		/** 使用类别（0绑卡 1使用 2购买 3延迟） */
		public class ConsumerType {
			/** 绑卡 */
			public static final int BIND = 0;
			/** 使用 */
			public static final int USE = 1;
			/** 购买 */
			public static final int BUY = 2;
			/** 延迟 */
			public static final int DELAY = 3;
		}

		/**
		 * 是否允许补偿
		 */
		public class PaymentType {
			/** 不允许补偿 */
			public static final int NOT_ALLOW_COMPENSATEION = 2;
			/** 允许补偿 */
			public static final int ALLOW_COMPENSATEION = 1;
		}

		/**
		 * 卡流水
		 */
		public class CardRecord {
			/**
			 * 卡流水来源
			 */
			public class Source {
				/** 购票 */
				public static final String TICKET = "ticket";
				/** 景点 */
				public static final String ATTRACTION = "attractions";
			}

			/**
			 * 卡流水操作 1购票2退票4绑卡
			 */
			public class Operation {
				/** 购票 */
				public static final int BUY_TICKET = 1;
				/** 退票 */
				public static final int REFUND = 2;
				/** 绑卡 */
				public static final int BIND = 4;
			}
		}
	}

	/** 演出类别 */
	public static class Show {
		/** 全部 */
		public static final int ALL = 0;
		/** 演唱会 */
		public static final int CONCERT = 1;
		/** 话剧 */
		public static final int DRAMA = 2;
		/** 体育赛事 */
		public static final int SPORT = 3;
		/** 戏曲综艺 */
		public static final int OPERA = 4;

		/**
		 * 购票类型 1现售 2售罄 4约票
		 */
		public static class Ticket {
			public class Type {
				/** 现售 */
				public static final int SELL = 1;
				/** 售罄 */
				public static final int SELL_OUT = 2;
				/** 约票 */
				public static final int BOOK = 4;
			}
		}

		/** 是否在线选座 */
		public static class OnLineSeat {
			public static final int NO = 0;
			public static final int YES = 1;
		}

		/**
		 * Status numbers differ from Ticket.Type. Here BOOK is 1 and SoldOut is 4, while
		 * Ticket.Type uses 4 for BOOK and 2 for SELL_OUT, so a value of 4 means sold out in one
		 * set and booking in the other.
		 */
		public static class Status {
			public static final int HotSell = 0;
			public static final int BOOK = 1;
			public static final int SoldOut = 4;
		}

		/**
		 * PayStatus counts from 0 to 4 with UNPAY at 0, while Shopping.OrderStatus uses 1 for
		 * UNPAY, so values from the two sets cannot be swapped.
		 */
		public static class PayStatus {
			/** 0未支付 */
			public static final int UNPAY = 0;
			/** 1支付成功 */
			public static final int PAYED = 1;
			/** 2无效订单 */
			public static final int INVALID = 2;
			/** 3已完成 */
			public static final int FINISHED = 3;
			/** 4取消 */
			public static final int CANCEL = 4;

		}
	}

	public static final String PLAY_TYPE_A_ID = "playTypeAId";
	public static final String PLAY_ADDRESS_ID = "playAddressId";
	public static final String START_TIME = "startTime";
	public static final String END_TIME = "endTime";
	public static final String ACTIVITY_TYPE = "activityType";
	// =============START_电影==============================
	public static final String MOVIEID = "movieId";
	public static final String CINEMA_INFO = "cinemaInfo";
	public static final String MIN_PRICE = "minPrice";
	public static final String MAX_PRICE = "maxPrice";
	public static final String CINEMA_ID = "cinemaId";
	public static final String ORDER_BEAN = "orderBean";
	public static final String MOVIE_CARD_MSG = "movie_card_msg";
	public static final String SHOW_CITY = "show_city";
	public static final String MOVIE_CARD_MSG_PRE_TIME = "movie_card_msg_pre_time";
	public static final String SHOW_ID = "show_id";
	public static final String IS_SHOW_FULL_IN_USER_INFO = "is_show_full_in_user_info";
	/** 上海编号 */
	public static final String SHANGHAI_ID = "310100";
	public static final String SHANGHAI = "上海市";
	// =============START_演出==============================

	public static final String PLAN_ID = "planId";
	public static final String ARRANGE = "arrange";
	public static final String PLAY_NAME = "playName";
	/**
	 * SEARCH_KEY_WORD holds the same string as PLAY_NAME. In a single map or bundle, writing under
	 * either name sets the same entry, and the later write wins.
	 */
	public static final String SEARCH_KEY_WORD = "playName";

	public static final String IS_ALL = "isAll";
	public static final String KEFU_PHONE = "4000000000";
	public static final String AGREEMENT_URL = "https://m.ticket-app.example/payAgreement.html";
	public static final String PRIVACY_RULE_URL = "https://m.ticket-app.example/PrivacyPolicy.html";

	// =============END_演出==============================

	public final static String FILE_NAME = "txpcConfig";

	/**
	 * Each row is {key, image URL, width, height}, with width and height kept as decimal text that
	 * LoadSeatImageList turns into ints. Rows keyed "5" or starting with "5-0-" ask for 136 by 68;
	 * every other row asks for 68 by 68. Several keys, such as "0-0-1", "3-0-1" and "4-0-1", share
	 * one URL, and each still gets its own map entry and its own load. The array is public and not
	 * final, so any code may replace it or edit rows before loading.
	 */
	public static String[][] seatImageList = {

	{ "0", "http://seat-images.example/default/seatType/testArea/0.png", "68", "68" },
			{ "0-1", "http://seat-images.example/default/seatType/testArea/0-1.png", "68", "68" },
			{ "0-2", "http://seat-images.example/default/seatType/testArea/0-2.png", "68", "68" },
			{ "0-3", "http://seat-images.example/default/seatType/testArea/0-3.png", "68", "68" },
			{ "1", "http://seat-images.example/default/seatType/testArea/1.png", "68", "68" },
			{ "1-1", "http://seat-images.example/default/seatType/testArea/1-1.png", "68", "68" },
			{ "1-2", "http://seat-images.example/default/seatType/testArea/1-2.png", "68", "68" },
			{ "1-3", "http://seat-images.example/default/seatType/testArea/1-3.png", "68", "68" },

			{ "2", "http://seat-images.example/default/seatType/testArea/2.png", "68", "68" },
			{ "2-1", "http://seat-images.example/default/seatType/testArea/2-1.png", "68", "68" },
			{ "2-2", "http://seat-images.example/default/seatType/testArea/2-2.png", "68", "68" },
			{ "2-3", "http://seat-images.example/default/seatType/testArea/2-3.png", "68", "68" },

			{ "3", "http://seat-images.example/default/seatType/testArea/3.png", "68", "68" },
			{ "3-1", "http://seat-images.example/default/seatType/testArea/3-1.png", "68", "68" },
			{ "3-2", "http://seat-images.example/default/seatType/testArea/3-2.png", "68", "68" },
			{ "3-3", "http://seat-images.example/default/seatType/testArea/3-3.png", "68", "68" },
			{ "4", "http://seat-images.example/default/seatType/testArea/4.png", "68", "68" },
			{ "4-1", "http://seat-images.example/default/seatType/testArea/4-1.png", "68", "68" },
			{ "4-2", "http://seat-images.example/default/seatType/testArea/4-2.png", "68", "68" },
			{ "4-3", "http://seat-images.example/default/seatType/testArea/4-3.png", "68", "68" },
			{ "5", "http://seat-images.example/default/seatType/testArea/5.png", "136", "68" },

			{ "0-0-1", "http://seat-images.example/default/seatType/testArea/0_blue.png", "68", "68" },
			{ "0-0-2", "http://seat-images.example/default/seatType/testArea/0_caffee.png", "68",
					"68" },
			{ "0-0-3", "http://seat-images.example/default/seatType/testArea/0_orange.png", "68",
					"68" },
			{ "0-0-4", "http://seat-images.example/default/seatType/testArea/0_purple.png", "68",
					"68" },

			{ "5-0-1", "http://seat-images.example/default/seatType/testArea/5_blue.png", "136",
					"68" },
			{ "1-0-1", "http://seat-images.example/default/seatType/testArea/5_blue1.png", "68",
					"68" },
			{ "2-0-1", "http://seat-images.example/default/seatType/testArea/5_blue2.png", "68",
					"68" },

			{ "5-0-2", "http://seat-images.example/default/seatType/testArea/5_coffee.png", "136",
					"68" },
			{ "1-0-2", "http://seat-images.example/default/seatType/testArea/5_coffee1.png", "68",
					"68" },
			{ "2-0-2", "http://seat-images.example/default/seatType/testArea/5_coffee2.png", "68",
					"68" },

			{ "5-0-3", "http://seat-images.example/default/seatType/testArea/5_orange.png", "136",
					"68" },
			{ "1-0-3", "http://seat-images.example/default/seatType/testArea/5_orange1.png", "68",
					"68" },
			{ "2-0-3", "http://seat-images.example/default/seatType/testArea/5_orange2.png", "68",
					"68" },

			{ "5-0-4", "http://seat-images.example/default/seatType/testArea/5_purple.png", "136",
					"68" },
			{ "1-0-4", "http://seat-images.example/default/seatType/testArea/5_purple1.png", "68",
					"68" },
			{ "2-0-4", "http://seat-images.example/default/seatType/testArea/5_purple2.png", "68",
					"68" },

			{ "4-0-1", "http://seat-images.example/default/seatType/testArea/0_blue.png", "68", "68" },
			{ "4-0-2", "http://seat-images.example/default/seatType/testArea/0_caffee.png", "68",
					"68" },
			{ "4-0-3", "http://seat-images.example/default/seatType/testArea/0_orange.png", "68",
					"68" },
			{ "4-0-4", "http://seat-images.example/default/seatType/testArea/0_purple.png", "68",
					"68" },

			{ "3-0-1", "http://seat-images.example/default/seatType/testArea/0_blue.png", "68", "68" },
			{ "3-0-2", "http://seat-images.example/default/seatType/testArea/0_caffee.png", "68",
					"68" },
			{ "3-0-3", "http://seat-images.example/default/seatType/testArea/0_orange.png", "68",
					"68" },
			{ "3-0-4", "http://seat-images.example/default/seatType/testArea/0_purple.png", "68",
					"68" }

	};
	/**
	 * 证件类型
	 */
	public final static String[][] PaperWorkTypeList = { { "1", "身份证" }, { "2", "护照" }, { "3", "港澳居民来往内地通行证" },
			{ "4", "台湾居民来往大陆通行证" }, };

	/**
	 * Uses the same ids 1 to 4 as PaperWorkTypeList, with shorter common labels for 3 and 4, so an
	 * id stored from either list names the same document type in the other. The trailing comma
	 * adds no fifth row.
	 */
	public final static String[][] PaperWorkTypeList_1 = { { "1", "身份证" }, { "2", "护照" }, { "3", "回乡证" },
			{ "4", "台胞证" }, };

	public static void saveUserLogin(String userId, String token, Context context) {
		// Passes an empty picture, so this form overwrites any stored PICTURE with "" and leaves
		// NICKNAME, SEX and BIRTHDAY as they were.
		saveUserLogin(userId, token, "", context);
	}

	/**
	 * Sets the login flag and stores userId, token and picture as given, without checking them for
	 * null or empty. NICKNAME, SEX and BIRTHDAY keep whatever an earlier seven-argument call
	 * stored.
	 */
	public static void saveUserLogin(String userId, String token, String picture, Context context) {
		SharePrefUtil.putBoolean(ConstansUtil.FILE_NAME, ConstansUtil.ISLOGIN, true, context);
		SharePrefUtil.putString(ConstansUtil.FILE_NAME, ConstansUtil.USER, userId, context);
		SharePrefUtil.putString(ConstansUtil.FILE_NAME, ConstansUtil.TOKEN, token, context);
		SharePrefUtil.putString(ConstansUtil.FILE_NAME, ConstansUtil.PICTURE, picture, context);
	}

	/**
	 * Writes the same four entries as the shorter form and then the three profile fields, so all
	 * seven login keys are written by this call.
	 */
	public static void saveUserLogin(String userId, String token, String picture, String nickName, String sex,
			String birthday, Context context) {
		SharePrefUtil.putBoolean(ConstansUtil.FILE_NAME, ConstansUtil.ISLOGIN, true, context);
		SharePrefUtil.putString(ConstansUtil.FILE_NAME, ConstansUtil.USER, userId, context);
		SharePrefUtil.putString(ConstansUtil.FILE_NAME, ConstansUtil.TOKEN, token, context);
		SharePrefUtil.putString(ConstansUtil.FILE_NAME, ConstansUtil.PICTURE, picture, context);
		SharePrefUtil.putString(ConstansUtil.FILE_NAME, ConstansUtil.NICKNAME, nickName, context);
		SharePrefUtil.putString(ConstansUtil.FILE_NAME, ConstansUtil.SEX, sex, context);
		SharePrefUtil.putString(ConstansUtil.FILE_NAME, ConstansUtil.BIRTHDAY, birthday, context);
	}

	/** 用户退出 */
	public static void userLogout(Context context) {
		// Clears the flag, token, picture and profile fields but leaves USER holding the last user
		// id, so code that reads USER must also check ISLOGIN to know whether anyone is signed in.
		SharePrefUtil.putBoolean(ConstansUtil.FILE_NAME, ConstansUtil.ISLOGIN, false, context);
		SharePrefUtil.putString(ConstansUtil.FILE_NAME, ConstansUtil.TOKEN, "", context);
		SharePrefUtil.putString(ConstansUtil.FILE_NAME, ConstansUtil.PICTURE, "", context);
		SharePrefUtil.putString(ConstansUtil.FILE_NAME, ConstansUtil.NICKNAME, "", context);
		SharePrefUtil.putString(ConstansUtil.FILE_NAME, ConstansUtil.SEX, "", context);
		SharePrefUtil.putString(ConstansUtil.FILE_NAME, ConstansUtil.BIRTHDAY, "", context);
	}

	/***************************** 静态常量 *******************************************/
	public static final int RESULT_OK = 1;
	/**
	 * RESULT_OK above is 1 and RESULT_ERROR is 100. These are the app's own codes, not the
	 * platform's Activity.RESULT_OK, which is -1, so compare a result against the same constant
	 * that produced it.
	 */
	public static final int RESULT_ERROR = 100;

	/**
	 * The deprecated String codes use "1" for a forced update, while the V2 int codes below use 1
	 * for a normal update and 2 for a forced one. Reading an old "1" as a V2 value would turn a
	 * forced update into a normal one.
	 */
	@Deprecated
	public static final String APP_UPDATE = "0";
	@Deprecated
	public static final String APP_FORCED_UPDATE = "1";// 强制升级

	public static final int APP_NO_UPDATE_V2 = 0;
	public static final int APP_UPDATE_V2 = 1;
	public static final int APP_FORCED_UPDATE_V2 = 2;// 强制升级
	/**
	 * The download modes reuse 2 and 1, the same numbers as APP_FORCED_UPDATE_V2 and
	 * APP_UPDATE_V2, so a bare number only has meaning next to the field it came from.
	 */
	public static final int APP_INSIDE_DOWNLOAD = 2;// 内部下载
	public static final int BROWSER_DOWNLOAD = 1;// 浏览器下载

	/**
	 * Both delays are 1000 and typed long, so they pass straight to methods that take a long
	 * duration without a cast.
	 */
	public static final long DELAYMILLIS = 1000;
	public static final long MIN_CLICK_DELAY_TIME = 1000;

	/**
	 * Both lists are null until their getter first runs; after that, the getter returns this same
	 * list each time.
	 */
	private static List<ItemTab> showTabList;
	private static List<ItemTab> sortShowTabList;

	/**
	 * Indexes run from 0 to 4 with no gaps, so they can serve as positions in a zero-based list of
	 * five entries.
	 */
	public static class MainIndex {
		public static final int HOME = 0;
		public static final int CINEMA = 1;
		public static final int MOVIE = 2;
		public static final int SHOW = 3;
		public static final int MINE = 4;
	}

	/**
	 * Builds the four show categories on the first call and caches them. Each later call returns
	 * the same ArrayList, so a caller that adds or removes items changes what every other caller
	 * sees.
	 */
	public static List<ItemTab> getShowTabList() {
		if (showTabList == null) {
			showTabList = new ArrayList<ItemTab>();
			showTabList.add(new ItemTab(Show.CONCERT, "演唱会", R.mipmap.default_movie_image));
			showTabList.add(new ItemTab(Show.DRAMA, "话剧", R.mipmap.default_movie_image));
			showTabList.add(new ItemTab(Show.SPORT, "体育赛事", R.mipmap.default_movie_image));
			showTabList.add(new ItemTab(Show.OPERA, "戏曲综艺", R.mipmap.default_movie_image));
		}
		return showTabList;
	}

	/**
	 * Same pattern as getShowTabList, but with an ALL entry first, five in total. The two lists
	 * hold separate ItemTab objects, so editing one does not affect the other.
	 */
	public static List<ItemTab> getSortShowTabList() {
		if (sortShowTabList == null) {
			sortShowTabList = new ArrayList<ItemTab>();
			sortShowTabList.add(new ItemTab(Show.ALL, "全部", R.mipmap.default_movie_image));
			sortShowTabList.add(new ItemTab(Show.CONCERT, "演唱会", R.mipmap.default_movie_image));
			sortShowTabList.add(new ItemTab(Show.DRAMA, "话剧", R.mipmap.default_movie_image));
			sortShowTabList.add(new ItemTab(Show.SPORT, "体育赛事", R.mipmap.default_movie_image));
			sortShowTabList.add(new ItemTab(Show.OPERA, "戏曲综艺", R.mipmap.default_movie_image));
		}
		return sortShowTabList;
	}

	// 预加载尚未缓存的座位图片
	public static void LoadSeatImageList() {
		// Walks every row on each call. A key that already holds a bitmap is skipped, so repeated
		// calls load only what is missing.
		for (int i = 0; i < seatImageList.length; i++) {
			// A key mapped to null is treated as missing, so if a load stored null, that key is
			// tried again on the next call.
			if (SeatTableViewV2.seatsMap.get(seatImageList[i][0]) == null) {
				// Passes the URL and the parsed width and height; for the row {"5", url, "136",
				// "68"} this becomes returnBitmap2(url, 136, 68). Integer.valueOf throws
				// NumberFormatException on a non-numeric size, which would stop the loop at that
				// row.
				SeatTableViewV2.seatsMap.put(seatImageList[i][0], BitmapUtils.returnBitmap2(seatImageList[i][1],
						Integer.valueOf(seatImageList[i][2]), Integer.valueOf(seatImageList[i][3])));

			}
		}
	}

}
