/*
 * Collects the string constants the client uses to address the ticket service: one fixed H5 server
 * address, two nested holders of bare method names, and a long list of full URLs, each made by
 * appending a path to the private base URL. Every field is a static final String built only from
 * literals and other constants, so each is a compile-time constant that the Java compiler copies
 * into any class reading it; changing a value means those callers must be rebuilt.
 * TXPC_MOVIE_DETAIL_URL ends in "?id=" so an id can be appended to it directly. The class has no
 * methods and no mutable state.
 */
package cn.syrivo.tickets.service;

@SuppressWarnings("deprecation")
public class Contact {
	/**
	 * Its text equals URL followed by h5Server, but it is a separate literal, so editing URL or
	 * H5URL leaves this address as it is. Both private bases also hold the same text, so a host
	 * change means editing all three. The H5Method holder below keeps bare names rather than
	 * addresses. In it, DELETE_CARD maps to unshowCard, and GET_CARD_RECORD maps to
	 * operateHistory, which is not the operationHistory path used by TXPC_GET_CARD_RECORD_URL.
	 */
	public static final String H5_SERVER = "https://m.ticketservice.example/s/h5Server";

    /**
     * h5地址
     **/
    private static final String H5URL = "https://m.ticketservice.example/s/";
    /** H5的接口 **/
    public class H5Method {
		/**我的绑定电影卡**/
		public static final String GET_BIND_CARDS = "getBindCards";
		/**我的电影卡历史记录**/
		public static final String GET_CARD_RECORD = "operateHistory";
		/**查看特定电影卡信息**/
		public static final String GET_CARD_INFO = "getCardInfo"; 
		/**绑定卡**/
		public static final String BIND_CARD = "bindCard"; 
		
		/**删除绑定卡**/ 
		public static final String DELETE_CARD = "unshowCard"; 
	}

    /** 证件信息与收货地址相关的方法名 **/
    public class Method {
        /**
         * ADD_PAPER_WORK_INFO and GET_PAPER_WORK_INFO are the only deprecated names in this
         * holder; the PaperWorkSub family offers add, get, change and delete with no deprecation.
         * Values here are bare method names with no host or path, unlike the URL constants further
         * down.
         */
        @Deprecated
        public static final String ADD_PAPER_WORK_INFO = "addPaperWorkInfo";
        /**
         * Method and H5Method are inner, non-static classes, yet their fields are constant
         * variables, which the language allows. They are read as
         * Contact.Method.ADD_PAPER_WORK_SUB_INFO with no Contact or Method instance, and no
         * instance is ever needed to reach any value here.
         */
        public static final String ADD_PAPER_WORK_SUB_INFO = "addPaperWorkSubInfo";
        /**
         * The Stress names form their own add, get, change and delete set, apart from the
         * paper-work names, and none of them is deprecated. Each value is the constant's words in
         * camel case; for example, ADD_STRESS_INFO gives addStressInfo.
         */
        public static final String ADD_STRESS_INFO = "addStressInfo";
        /**
         * Delete exists only for the sub info and the stress info. The deprecated plain paper-work
         * info has no delete or change name; its entries stop at add and get.
         */
        public static final String DELETE_PAPER_WORK_SUB_INFO = "deletePaperWorkSubInfo";
        /**
         * Value matches the constant name with its DELETE prefix turned into camel case, unlike
         * the two update names below.
         */
        public static final String DELETE_STRESS_INFO = "deleteStressInfo";
        /**
         * Second deprecated name here; a caller reading it gets a warning at its own site. The
         * class keeps other deprecated entries beside newer-named ones, such as
         * TXPC_GET_APP_VERSION_URL next to the V2 form and TXPC_SHOW_CREATE_THEATRES_ORDER_URL
         * next to the newCreateTheatresOrder one. Both entries of each pair still hold working
         * values.
         */
        @Deprecated
        public static final String GET_PAPER_WORK_INFO = "getPaperWorkInfo";
        /**
         * Only the get, add and delete names keep their constant's verb in the value. The two
         * update constants below map to values starting with change, so the value cannot be
         * derived from the constant's verb.
         */
        public static final String GET_PAPER_WORK_SUB_INFO = "getPaperWorkSubInfo";
        /**
         * GET_STRESS_INFO and GET_PAPER_WORK_SUB_INFO are the non-deprecated read names. The
         * deprecated GET_PAPER_WORK_INFO above differs from the sub variant only by the Sub part
         * of its value.
         */
        public static final String GET_STRESS_INFO = "getStressInfo";
        /**
         * The constant says UPDATE but the value starts with change, so a text search for the
         * server method must use changePaperWorkSubInfo, not an update form.
         */
        public static final String UPDATE_PAPER_WORK_SUB_INFO = "changePaperWorkSubInfo";
        /**
         * UPDATE_STREE_INFO is spelled this way in the code, and callers must use it as it stands;
         * a search for an UPDATE_STRESS spelling will miss it. Its value, changeStressInfo,
         * matches the other Stress names.
         */
        public static final String UPDATE_STREE_INFO = "changeStressInfo";
    }

    /**
     * 接口地址
     **/
    private static final String URL = "https://m.ticketservice.example/s/";

    /**
     * 版本更新
     */
    @Deprecated
    public static final String TXPC_GET_APP_VERSION_URL = URL + "getAppVersion";
    
    /**
     * 版本更新  新的接口
     */
    public static final String TXPC_GET_APP_VERSION_URL_V2 = URL + "getAppVersionStatus";

    /**
     * 获取渠道号
     */
    public static final String TXPC_GET_CHANNEL_ID_URL = URL + "getMobileChannel";
    /**
     * 活动数据
     */
    public static final String TXPC_ACTIVITY_URL = URL + "activity";

    /**
     * 开机广告数据
     */
    public static final String TXPC_AD_URL = URL + "ad";

    /**
     * 获取正在热映影片
     */
    public static final String TXPC_HOT_MOVIE_URL = URL + "hotMovieList";

    /**
     * 获取即将上映影片
     */
    public static final String TXPC_UP_COMING_MOVIE_URL = URL + "upComingMovieList";

    /**
     * 获取城市
     **/
    @Deprecated
    public static final String TXPC_CITY_URL = URL + "cityList";

    /**
     * 获取区县
     **/
    public static final String TXPC_DISTRICT_URL = URL + "districtList";

    /**
     * 获取电影院列表
     **/
    public static final String TXPC_CINEMA_URL = URL + "cinemaList";

    /**
     * 获取电影院信息
     **/
    public static final String TXPC_CINEMA_INFO_URL = URL + "cinemaDetail";

    /**
     * 获取电影详细
     **/
    public static final String TXPC_MOVIE_DETAIL_URL = URL + "movieDetail?id=";

    /**
     * 按条件搜索影片或影院
     **/
    public static final String TXPC_MOVIE_SEARCH_MOVIE_OR_CINEMA_BY_CONDITIONS_URL = URL + "searchByConditions";

    /**
     * 获取座位
     **/
    public static final String TXPC_SEATS_URL = URL + "newSeats";

    /**
     * 登录
     **/
    public static final String TXPC_LOGIN_URL = URL + "mobileLogin";

    /**
     * 注册
     **/
    public static final String TXPC_REGISTER_URL = URL + "register";

    /**
     * 取得验证码
     **/
    public static final String TXPC_GET_CAPTCHA_URL = URL + "mobile/getCaptcha";

    /**
     * 获取注册短信码
     **/
    public static final String TXPC_REGISTER_SMS_URL = URL + "mobile/sms/code/reg";

    /**
     * 获取找回密码短信码
     **/
    public static final String TXPC_RETRIEVE_SMS_URL = URL + "auth/sms/code/change";

    /**
     * 找回密码
     **/
    public static final String TXPC_RETRIEVEPWD_URL = URL + "retrievePWD";

    /**
     * 更新密码
     **/
    public static final String TXPC_CHANGEPWD_URL = URL + "mobileChangePWD";

    /**
     * 购票刷新订单信息
     **/
    public static final String TXPC_ORDER_INFO_URL = URL + "orderInfo";

    /**
     * 生成订单
     **/
    public static final String TXPC_CREATE_ORDER_URL = URL + "newCreateOrder";

    /**
     * 订单支付
     **/
    public static final String TXPC_PAY_URL = URL + "mobilePay";

    /**
     * 检查电影卡卡号有效性
     **/
    public static final String TXPC_PAY_VERIFY_CARD_NO_URL = URL + "unionPay-verify-cardNo";

    /**
     * 获取用户信息
     **/
    public static final String TXPC_GET_USER_INFO_URL = URL + "getUserInfo";

    /**
     * 获取我的信息
     **/
    public static final String TXPC_GET_MY_INFO_URL = URL + "myInfo";

    /**
     * 查看我的卡片
     **/
    public static final String TXPC_GET_MY_CARDS_URL = URL + "getMyCards";

    /**
     * 获取点卡列表
     **/
    public static final String TXPC_GET_PERFORM_CARDS_URL = URL + "pointCard/cardList";

    /**
     * 获取次卡列表
     **/
    public static final String TXPC_GET_PERFORM_TIME_CARDS_URL = URL + "pointCard/timeCardList";

    /**
     * 查询未支付订单
     **/
    public static final String TXPC_GETPAY_URL = URL + "unPayOrder";

    /**
     * 查询未支付订单列表
     **/
    public static final String TXPC_UNPAID_ORDERS_URL = URL + "newUnpaidOrder";
    /**
     * 查询我的优惠
     **/
    public static final String TXPC_MY_COUPONS = URL + "newCouponList";

    /**
     * 查询我的优惠V2
     **/
    public static final String TXPC_MY_COUPONS_V2_URL = URL + "availableCouponList";
    /**
     * 查询订单
     **/
    public static final String TXPC_UNPAID_ORDER_URL = URL + "unpaidOrderByPlanId";

    /**
     * 已完成订单
     **/
    public static final String TXPC_FINISH_ORDERS_URL = URL + "newFinishOrder";

    /**
     * 本地添加优惠
     **/
    public static final String TXPC_ADD_COUPON = URL + "newAddCoupon";

    /**
     * 获取地址id
     **/
    public static final String TXPC_GET_CITY_ID_URL = URL + "getCityIdByName";

    /**
     * 获取特惠厅
     **/
    public static final String TXPC_SPECIAL_URL = URL + "hallTypeList";

    /**
     * 新活动
     **/
    public static final String TXPC_NEW_ACTIVITY_URL = URL + "newActivity";

    /**
     * 获取热门资讯
     **/
    public static final String TXPC_GET_HOT_INFOS_URL = URL + "getArticles";

    /**
     * 获取热门活动
     **/
    public static final String TXPC_GET_HOT_SHOWS_URL = URL + "getHotPlayList";

    /**
     * 获取实名认证公告
     **/
    public static final String TXPC_GET_REAL_NAME_NOTICE_URL = URL + "getRealNameNotice";

    /**
     * 获取优惠券规则
     **/
    public static final String TXPC_GET_COUPON_DESC = URL + "getCouponDesc";

    /**
     * 判断用户是否登录
     **/
    public static final String TXPC_CHECK_USER_IS_LOGINED_URL = URL + "product/checkUserIsLogined";

    /**
     * 查询电影卡历史记录
     **/
    public static final String TXPC_GET_CARD_RECORD_URL = URL + "operationHistory";

    /**
     * 查询电影卡规则
     **/
    public static final String TXPC_GET_CARD_REGULATIONS_URL = URL + "getCardRegulations";

    /**
     * 获取选项状态
     **/
    public static final String TXPC_GET_OPTION_STATUS_URL = URL + "getOptionStatus";

    /**
     * 购物车获取列表
     **/
    public static final String TXPC_SHOPPING_CART_GET_LIST_URL = URL + "shoppingCart/getList";

    /**
     * 访问直播，视频，文章详情的url
     **/
    public static final String TXPC_GET_ARTICLE_INFO_URL = URL + "getArticleInfo";

    /**
     * 获取支付方式及活动接口
     **/
    public static final String TXPC_GET_PAY_TYPE_URL = URL + "mobilePayTypeAndActivity";

    /**
     * 获取城市列表(新)
     **/
    public static final String TXPC_CITY_NEW_URL = URL + "newCityList";

    /**
     * 获取商品列表
     **/
    public static final String TXPC_GET_PRODUCT_LIST_URL = URL + "getProductList";

    /**
     * 获取商品详情
     **/
    public static final String TXPC_GET_GOOD_DETAIL_URL = URL + "getGoodDetail";

    /**
     * 购物车增加产品
     **/
    public static final String TXPC_SHOPPING_CART_ADD_PRODUCT_URL = URL + "shoppingCart/addProduct";

    /**
     * 购物车删除已有商品
     **/
    public static final String TXPC_SHOPPING_CART_DELETE_URL = URL + "shoppingCart/removeProduct";

    /**
     * 取消未支付订单
     **/
    public static final String TXPC_CANCEL_ORDER_URL = URL + "newCancelOrder";

    /**
     * 商品支付
     **/
    public static final String TXPC_SHOPPING_PRODUCT_PAY_URL = URL + "productPay";

    /**
     * 商品订单列表
     **/
    public static final String TXPC_SHOPPING_GET_GOOD_ORDER_LIST_URL = URL + "getGoodOrderList";

    /**
     * 商品订单详情
     **/
    public static final String TXPC_SHOPPING_GET_GOOD_ORDER_DETAIL_URL = URL + "getGoodOrderDetail";

    /**
     * 获取演出城市列表
     **/
    public static final String TXPC_GET_CITY_LIST_URL = URL +"theatre/cityList";

    /**
     * 获取成长值
     **/
    public static final String TXPC_MEMBER_GET_GROWTH_URL = URL + "actionGrowth/getGrowth";

    /**
     * 更新积分
     **/
    public static final String TXPC_USER_INFO__UPDATE_TOTAL__URL = URL + "actionGrowth/updateTotal";

    /**
     * 获取积分
     **/
    public static final String TXPC_INTEGRAL_GET_INTEGRAL_URL = URL + "actionGrowth/getIntegral";

    /**
     * 兑换新的优惠券
     **/
	public static final String TXPC_GIVE_TO_USER_COUPONS = URL+"giveToUserCoupons";
	
	/**
	 * 检测是否显示积分兑换
	 */
	public static final String TXPC_SHOW_GET_OPEN_EXCHANGE_POINT_URL = URL+"getOpenExchangePoint";

    /**电影卡校验卡价格**/
    public static final String TXPC_MOVIE_CARD_CHECK_CARD_PRICE_URL = URL + "movieCard/checkedCardPrice";

    /**
     * 商城首页头部轮播图地址
     **/
    public static final String TXPC_INDEX_URL = URL+"getMobileCarousel";

    /**
     * 提交用户的个人昵称
     **/
    public static final String TXPC_MOBILE_SET_NICK_NAME_URL = URL + "setNickName";
    /**
     * 提交用户的个人性别
     **/
    public static final String TXPC_MOBILE_CHANGE_SEX_URL = URL + "mobileChangeSex";
    /**
     * 提交用户的个人生日
     **/
    public static final String TXPC_MOBILE_CHANGE_BIRTH_URL = URL + "mobileChangeBirth";
    /**
     * 提交用户的个人头像
     **/
    public static final String TXPC_MOBILE_CHANGE_PICTURE_URL = URL + "mobileChangePicture";

    /**
     * 演出商品信息
     **/
    public static final String TXPC_SHOW_GET_PLAY_PRODUCT_INFO = URL + "getPlayProductInfo";
    /**
     * 演出商品场地信息
     **/
    public static final String TXPC_SHOW_GET_PRODUCT_PLACE_INFO_URL = URL + "getProductPlaceInfo";
    /**
     * 邮费详情
     **/
    public static final String TXPC_SHOW_GET_EXPRESS_FEE_URL = URL + "getExpressFee";
    /**
     * 提交订单
     **/
    @Deprecated
    public static final String TXPC_SHOW_CREATE_THEATRES_ORDER_URL = URL + "createTheatresOrder";


    /**
     * ############################  商场模块 START ###############################
     */
    /**
     * 获取文创商城服务提示
     **/
    public static final String TXPC_SHOW_GET_SERVICE_NOTE_URL = URL + "getPlayServiceNote";
    /**
     * 获取订单详情
     **/
    public static final String TXPC_SHOW_GET_ORDER_DETAIL_URL = URL + "getOrderDetail";
    /**
     * 获取文创商品详情
     **/
    public static final String TXPC_SHOW_GET_PLAY_DETAIL_URL = URL + "getPlayDetail";
    /**
     * 文创首页轮播图
     **/
    public static final String TXPC_SHOW_GET_PLAY_CAROUSEL_URL = URL + "getPlayCarousel";
    /**
     * 获取演出的所有分类
     */
    public static final String TXPC_SHOW__GET_PLAY_CATEGORY_LIST_URL = URL + "getPlayCategoryList";
    /**
     * 获取最新演出
     */
    public static final String TXPC_SHOW_GET_NEW_SHOW_LIST_URL = URL + "getLatestPlays";
    /**
     * 获取推荐演出
     */
    public static final String TXPC_SHOW__GET_RECOMMEND_PLAY_LIST_URL = URL + "getRecommendPlayList";
    /**
     * 获取场馆详情
     */
    public static final String TXPC_SHOW_GET_VENUE_DETAIL_URL = URL + "getVenueDetail";
    /**
     * 获取热门场馆
     */
    public static final String TXPC_SHOW_GET_HOT_VENUE_URL = URL + "getHotVenue";
    /**
     * 通过场馆获取演出
     */
    public static final String TXPC_SHOW_GET_PLAY_BY_VENUE_URL = URL + "getPlayByVenue";
    /**
     * ############################  商场模块 END ############################
     */

    /**
     * ############################  博物馆模块 START  ############################
     */
    /** 手机端获取用户的未支付订单 **/
	public static final String TXPC_VENUE_UNPAY_ORDER_LIST_URL = URL+"attractions/unPayOrderList";
	/**手机端获取用户的已完成订单 **/ 
	public static final String TXPC_VENUE_FINISH_ORDER_LIST_URL = URL+"attractions/finishOrderList";
	/**手机端获取用户的已完成订单详情**/ 
	public static final String TXPC_VENUE_GET_FINISH_ORDER_INFO_URL = URL+"attractions/finishOrderInfo";
	/**手机端购票时候获取 所有优惠信息 **/
	public static final String TXPC_MUSEUM_COUPON_LIST_URL = URL+"attractions/attractionsCouponList";
	/**手机端购票时候获取订单信息**/
	public static final String TXPC_MUSEUM_GET_MUSEUM_ORDER_INFO_URL = URL+"attractions/getOrderInfo";
	/**手机端购票时候检查是否有未支付订单**/
	public static final String TXPC_MUSEUM_CHECK_HAS_UNPAID_ORDER_URL = URL+"attractions/checkHasUnpaidOrder";
	/**手机端获取博物馆信息**/
	public static final String TXPC_MUSEUM_GET_MUSEUM_INFO_URL = URL+"attractions/getInfo";
	
	/**手机端取消博物馆订单**/
	public static final String TXPC_MUSEUM_CANCEL_ORDER_URL = URL+"attractions/cancelOrder";
	/**手机端获取博物馆支付方式**/
	public static final String TXPC_VENUE_GET_PAY_TYPE_URL = URL+"attractions/getAttractionsPayType";
	/**手机端获取购票信息**/
	public static final String TXPC_MUSEUM_GET_BUY_TICKETS_INFO_URL = URL+"attractions/preBuyTickets";
	/**手机端创建博物馆订单**/
	public static final String TXPC_MUSEUM_CREATE_ORDER_URL = URL+"attractions/createOrder";
	/**博物馆门票支付**/
	public static final String TXPC_MUSEUM_PAY_MUSEUM_TICKET = URL+"payAttractionsTicket";
    /**
     * ############################  博物馆模块 END  ############################
     */

    /**
     * 券抽奖,判断用户是否有抽奖资格
     **/
    public static final String TXPC_SEND_CARD_VAILDATION_URL = URL+"sendCardVaildation";
    /**推荐优惠券列表**/
    public static final String TXPC_RECOMMEND_COUPON_LIST_URL = URL + "recommendCouponList";
    /**
     * ############################  演出模块 START ############################
     */
    /**
     * 获取演出城市列表
     */
    public static final String TXPC_SHOW_GET_SHOW_CITY_LIST_URL = URL + "getPlayCityList";
    /**
     * 通过关键字模糊查询获取活动
     */
    public static final String TXPC_SHOW_SEARCH_PLAY_BY_CONDITIONS_URL = URL + "searchPlaysByConditions";
    /**
     * 演出中的温馨提示
     */
    public static final String TXPC_SHOW_GET_BUY_TICKET_WARN_URL = URL + "getPlayNote";
    /**
     * 演出中信息
     */
    public static final String TXPC_SHOW_USER_INFO_URL = URL + "userInfo";

    /**
     * Holds the same text as TXPC_SHOW_GET_PLAY_DETAIL_URL, URL plus getPlayDetail, so both point
     * at one endpoint, and editing only one would split them. Similar names elsewhere do not share
     * values: TXPC_GET_CITY_LIST_URL uses theatre/cityList while TXPC_SHOW_GET_SHOW_CITY_LIST_URL
     * uses getPlayCityList, and TXPC_CITY_URL and TXPC_CITY_NEW_URL differ again.
     */
    public static final String TXPC_GET_SHOW_SHOPPING_DETAIL_URL = URL + "getPlayDetail";
    /**增票资质发送验证码**/
	public static final String TXPC_SHOW_PAPER_WORD_SMS_CODE_URL = URL+"mobile/sms/code/paperWork";

    /**将用户的信息暂存到服务器**/
    public static final String TXPC_SHOW_USER_SUB_INFO_URL = URL + "userSubInfo";
	/**获取座位的token*/
	public static final String TXPC_SHOW_GET_DA_MAI_SEAT_URL = URL + "getSeatToken";
    /**
     * 演出 取消订单
     */
    public static final String TXPC_SHOW_CANCEL_THEATRE_ORDER_URL = URL + "cancelTheatreOrder";
    /**
     * 演出 获取支付方式
     */
    public static final String TXPC_SHOW_GET_THEATRE_PAY_TYPE_URL = URL + "getTheatrePayTypeList";
    /**
     * 演出 获取支付数据
     */
    public static final String TXPC_SHOW_GET_THEATR_PAY_INFO_URL = URL + "getTheatrePayInfo";
    
    
    /**
     * 创建演出订单
     */
    public static final String TXPC_SHOW_NEW_CREATE_THEATRES_ORDER_URL = URL + "newCreateTheatresOrder";
    /**
     * 演出订单支付
     */
    public static final String TXPC_SHOW_THEATRE_PAY_URL = URL + "theatrePay";
    /**
     * 我的演出订单
     */
    public static final String TXPC_SHOW_GET_USER_PLAY_ORDERS_URL = URL + "getUserPlayOrders";

    /**
     * ############################  演出模块 END  ############################
     */
}
