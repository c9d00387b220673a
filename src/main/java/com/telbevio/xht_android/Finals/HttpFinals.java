/*
 * Collects the request vocabulary for the app's HTTP API. The Action_ constants are operation
 * names for the op parameter. The full URLs end in an open parameter, and a few mutable static
 * strings are grouped under the exchange comment with an edit flag. Every request URL is built by
 * plain string concatenation: Url ends in '&op=', BaseUrl in '&ts=', and most shop URLs in
 * '&userid=' or '&id='. The caller appends exactly one value, then any further '&name=value'
 * pairs, and nothing here encodes or checks those values. The final fields are compile-time
 * constants inlined into callers, while the non-final fields are read and written directly with no
 * synchronization, so the last write wins.
 */
package com.telbevio.xht_android.Finals;

/**
 * Every member is static, so code reads it through the class name and an instance carries no state
 * of its own.
 */
public class HttpFinals {
	/**
	 * 登陆
	 */
	public static final String Action_LOGIN = "login";
	//家长登录
	public static final String Action_SCORE_LOGIN = "score_login";
	/**
	 * 注册
	 */
	public static final String Action_REGIST = "regist";
	/**
	 * 校长信箱
	 */
	public static final String Action_XIAOZHANG = "tsrange"; 

	/**
	 * 判断版本更新
	 * */
	public static final String Action_CNECKVERSION = "checkver"; 
	
	/**
	 * 版本介绍
	 * */
	public static final String Action_Propose = "propose"; 
	
	
	/**
	 * 检测账号
	 * */
	public static final String Action_ProvingAccount = "provingAccount"; 
	
	
	/**
	 * 修改密码
	 * */
	public static final String Action_CNANGEPASSWORD = "changepassword";
	
	/**
	 * 丢到密码
	 * */
	public static final String Action_LOSTPASSWORD = "lostPassword";
	
	
	
	
	/**
	 * 获取手机验证码
	 * */
	public static final String Action_PHONECODE = "phonecode";
	
	
	/**
	 * 更新头像
	 * */
	public static final String Action_EditFace = "uppic";
	
	/**
	 * 验证信息是否重复
	 * */
	public static final String Action_CREADER = "creader";
	
	/**
	 * 更新
	 * */
	public static final String Action_Lreader = "lreader";
	
	/**
	 * 上传头像获取 id 
	 * */
	
	public static final String Action_UPIMG ="upimg";
	/**
	 * 发布情况列表  1 --技学习况    2我的校园
	 * */
	
	public static final String Action_CJLIST = "cjlist";
	
	/**
	 * 巧答
	 * */
	public static final String Action_XTLIST = "xtlist";
	/**
	 * 提交巧答
	 * */
	public static final String Action_XTSUBMIT = "xtsubmit";
	
	
	/*提交技学习况*///newsid	String	空为添加，否则为修改
//	content	String	简历内容
//	third_id	Int	第三方ID，第三方登陆时传入，否则传0
//	isjyxk	tinyint	1简历2校园头条
//	anonymous	tinyint	1匿名发送2实名发送
//	isopen	tinyint	1公开2隐私
//	needback	tinyint	1要反馈2不反馈
//	fileid	Int	图片上传ID
//	josntxt	String	转成json字符串
	
	public static final String Action_DelJ="deljl";
	/**
	 * Per the parameter notes above, one action both adds and edits. An empty newsid creates a new
	 * entry and a non-empty one edits that entry, so an edit must pass the existing id. fileid is
	 * an image-upload id, so any image must be uploaded before this call.
	 */
	public static final String Action_SAVEJL="savejl";
	
	/**
	 * 获取技学习况 和校园头条的 数量  isjyxk	tinyint	取值：1和2，根据1和2获取东技学习况
	 * */
	public static final String Action_JLLISTCNT = "jllistcnt";
	
	
	/**
	 * 赞  isz	tinyint	取值：1和2，根据这个值判断赞成和反馈
	 * */
	public static final String Action_JLSTATUS = "jlstatus";
	
	
	/**
	 * 获取推送消息
	 * */
	public static final String Action_GETIPUSHINFO = "getjlpushinfo";
	
	
	/**
	 * 获取技学习况的反馈内容
	 * */
	public static final String Action_JLAPPLYLIST = "jlapplylist";
	
	
	/**
	 * 提交反馈
	 * */
	public static final String Action_APPLY = "apply";
	
	
   //评论
	public static final String Action_COMMENTS = "comments";
    //评论图片上传
	public static final String Action_COMMUPPIC = "commuppic";
	
	/**
	 * 获得资讯的数量     isWeb	取值：1和2  根据此值获得1 校园资讯的数量    和2 个人资讯的数量
	 * 
	 * **/
	public static final String Action_INFOLIST = "infolist";
		/***
		 * 资讯 详情
		 * **/
		public static final String Action_InfoDetail = "newsDetail";
		
		/**
		 * 取消收藏
		 * */
		public static final String Action_DELNEWS = "delnews";
		
		
		/**
		 * 收藏 id
		 * */
		public static final String Action_INFO_COLLECT="info_collect";
	    //收藏了的资讯详情
		public static final String Action_CJINFO = "cjinfo";
	
	/**
	 * 判断是否收藏  newsid   int
	 * */
	 public static final String Action_ISSAVED="issaved";
	 /**
	 * 更新通知状态  参数：newsid  Int, userid  Int
	 */
	 public static final String Action_EDITNOTIFICATIONSTATUS = "editNotificationStatus";
	 
	/****
	 * 删除收藏
	 * */
	   public static final String Action_DELETECollection="deleteyCollection";
	   
		/***
		 * 省级服务站
		 * **/
	   public static final String Action_Branchschool = "branchschool";
		/***
		 * 自定义拓展的
		 * **/
	   public static final String Action_CUSTOMCJ = "customcj";
		/**
	      * 小学 校园热点消息接口   action=  schoolnewslist   参数：  schoolid   数字
	      * 
	      * 校园动态消息  action=schoolnewslist  参数 schoolid  数字
	      * */
	     public static final String Action_SCHOOLNewsList="schoolnewslist";
       

   /**
    * 获取官方公告总列表
    */
   public static final String Action_NOTICEINFO = "noticeinfo";
    
   
   
   /**
	 * 给所选对象发布学习主题
	 */
	public static final String Action_WXT_EXPLAN = "wxt_explan";
	
	
	/**
     *获得微学堂主题列表 
     */
	public static final String Action_WXT_XTLIST = "wxt_xtlist";
	/**
	 * 获得微学堂主题详情
	 */
	public static final String Action_SURVEYINFO = "surveyinfo";

	/**
	 * 添加or编辑微职探主题
	 */
	public static final String Action_SAVENEWS = "savenews1";

	/**
	 * 添加or编辑线下职探主题
	 * 
	 */
	public static final String Action_SAVEXT = "savext";
	
	 /**
     * 返回科目列表		返回	[{"id":"98","name":"xxx"},{"id":"99","name":"xxx"}]	取值id：如果是学科老师，返回所管理的科目，非学科老师，返回所教科目
     */
    public static final String Action_WXT_KMLIST = "wxt_kmlist";

    
    
    
    
    /** 
     * 返回随文件返回具体的json串就行	
     * */
    public static final String Action_WXT_DYLIST = "wxt_dylist";

    
    /**
     * 获取图片上传整型  upfileid	String
     * */
     public static final String Action_UPLOADFILE = "uploadfile";
     
     
     
     
     /**
      * 学堂列表   /取值：1校园学堂2个人学堂
      * */
     public static final String Action_SAVED_XTLIST = "saved_xtlist";
     
     
     
     
     
     /***
      * 已检索字段 type：1 名师 2 专家 3 新秀 4 民间才人 5 我   		action:keywordslist
      * */
     public static final String Action_KEYWORDSLIST = "keywordsList";

    /**
     * 学堂 下的班级
     */
    public static final String Action_XT_NJLIST = "xt_njlist";
    /**
     * 学堂 学科老师 index
     */
    public static final String Action_XT_INDEX = "xt_index";
    /**
     * 学堂 科目
     */
    public static final String Action_XT_KMLIST = "xt_kmlist";
    /**
     * 学堂 动态
     */
    public static final String Action_XT_DYLIST = "xt_dylist";
	
	
	/**
	 * 接口密钥与 userid 参数片段
	 */
	public static final String Action_Keys = "&key=YOUR_API_KEY&userid=";
	/**
	 * 我的消息列表
	 */
	public static final String Action_MYINFONUM = "myinfonum";
	/**
	 * 消息列表--schoollist: 学校列表
	 */
	public static final String Action_SCHOOLNOTIFICATIONLIST = "schoolNotificationList";
	
	/**
	 * 消息列表--获取消息列表
	 */
	public static final String Action_NOTIFICATIONMESSAGELIST = "notificationMessageList";
	/**
	 * 范围列表--获取选老师参数
	 */
	public static final String Action_RANGELIST = "rangeList";
	
	/**
	 * 范围列表--获取选班级、选老师参数
	 */
	public static final String Action_ATTENTIONLIST = "attentionList";
	/**
	 * 我的收藏--获取收藏列表
	 */
	public static final String Action_MYCOLLECTIONLIST = "myCollectionList";
	
	/**
     * 我的通知公告--获取通知列表
     */
    public static final String Action_MYNOTIFICATIONLIST = "myNotificationList";
	/**
	 * 我的调查问卷--获取调查问卷列表
	 */
	public static final String Action_SURVEYLIST = "surveyList";
	/**
	 * 我的通知--调查问卷结果
	 */
	public static final String Action_SURVEYRESULT = "surveyResult";
	/**
	 * 发布学校通知
	 */
	public static final String Action_EXAMINENOTIFICATION = "examineNotification";
	
	/**
	 * 取消班级关联
	 */
	public static final String Action_LOGOUTCLASS = "logoutClass";
	/**
	 * 提交调查问卷
	 */
	public static final String Action_SUBMITSUREY = "submitSurvey";
	/**
	 * 老师绑定的账户
	 */
	public static final String Action_BINGDINGLIST = "bindingList";
	/**
	 * 老师切换账户
	 */
	public static final String Action_SWITCHACCOUNT = "switchAccount";
	
	/**
	 * The string ends in a trailing 1, as savenews1 does, so it must be sent exactly as written
	 * and cannot be derived from the constant name.
	 */
	public static final String Action_SAVESUIVEY = "saveSurvey1";
	
	
	/**
	 * 查找列表--查询学校
	 */
	public static final String Action_SEARCHLIST = "searchlist";
	/**
	 * 搜索学校
	 */
	public static final String Action_SEARCHSCHOOLLOST = "searchSchoolList";
	/**
	 * 我的简历--简历列表
	 */
	public static final String Action_MYRESUMELIST = "myresumeslist";

	/**
	 * 我的简历--预览简历
	 */
	public static final String Action_PREVIEWRESUMES = "previewresumes";
	
	
	//绑定URL
	public static final String BaseUrl = "http://api.campus-app.example/index.php?ac=iphone&key=YOUR_BASE_API_KEY&ts=";
	
	
	
	
	/**
	 * Because this ends in '&op=', Url + Action_INFOLIST yields a query ending in 'op=infolist'.
	 * Any further parameter must start with '&', which is why Action_Keys begins with one, and
	 * Action_Keys ends in 'userid=' so the user id goes last. For example, Url + Action_INFOLIST +
	 * Action_Keys + 42 ends in 'op=infolist&key=…&userid=42'.
	 */
	public static final String Url = "http://api.campus-app.example/index.php?ac=iphone&key=YOUR_API_KEY&op=";
	
	//校豆兑换
    public static String RealName = "";
	
	/**
	 * This field is public and non-final, so any code can overwrite it. It starts as the empty
	 * string rather than null, so reads need no null check until something assigns null.
	 */
	public static String Address = "";
	
	/**
	 * Like the fields around it, this lives only in static memory for the life of the process and
	 * is gone when the process ends.
	 */
	public static String PhoneNum = "";
	
	/**
	 * Stored as a String so it can be concatenated directly onto a URL ending in 'id=', such as
	 * deleteAddressUrl. While it is still empty, that concatenation leaves the id parameter blank.
	 */
	public static String AddressId = "";
	/** 全局添加地址 默认为0 表示不可以编辑 1 表示要编辑 */
	public static String editAddressStatus = "0";
	
	/**获取地址URL*/
	public static final String addressListUrl = "http://api.campus-app.example/index.php?ac=xht_xt&op=eshop_myaddr&key=YOUR_API_KEY&userid=";
	
	/**删除地址URL*/
	public static final String deleteAddressUrl = "http://api.campus-app.example/index.php?ac=xht_xt&op=eshop_deladdr&key=YOUR_API_KEY&id=";
	
	/**提交兑换数据*/
	public static final String Confirm_exchange_Url = "http://api.campus-app.example/index.php?ac=xht_xt&op=eshop_exchange&key=YOUR_API_KEY&id=";
	
	/**设置默认地址*/
	public static final String setaddrisvUrl = "http://api.campus-app.example/index.php?ac=xht_xt&op=eshop_addrisv&key=YOUR_API_KEY&id=";
	
	/**获取我的兑换记录*/
	public static final String exchangeUrl = "http://api.campus-app.example/index.php?ac=xht_xt&op=eshop_myrecords&key=YOUR_API_KEY&userid=";
	
	
	/**选择默认地址*/
	public static final String eshop_excac = "http://api.campus-app.example/index.php?ac=xht_xt&op=eshop_excac&key=YOUR_API_KEY&id=";
	
	
	/**添加地址*/
	public static final String add_address = "http://api.campus-app.example/index.php?ac=xht_xt&op=eshop_addaddr&key=YOUR_API_KEY";
	

	/**我的校宝URL*/
	public static final String myIntefral = "http://api.campus-app.example/index.php?ac=xht_xt&op=eshop_myscroelist&key=YOUR_API_KEY&userid=";
	
	
	/** 商品详情*/
	public static final String productDetailsUrl = "http://api.campus-app.example/index.php?ac=xht_xt&op=eshop_pinfo&id=";

	
	/**校豆商城URL*/
	public static final String Intefral_Mall = "http://api.campus-app.example/index.php?ac=xht_xt&op=eshop_indexlist&key=YOUR_API_KEY&userid=";
}
