/*
 * Holds one entry of a student resume choice list as a mutable bean of eight Strings, each with a
 * getter and setter that store or return it unchanged. Ids and createtime are kept as text as
 * well, so no numeric or date parsing happens here, and any field never set reads null.
 */
package com.telbevio.xht_android.Beans;

/**
 * 学生简历选择列表
 */
public class StudentResume {
	private String studentname;
	private String resumeid;
	private String bindingaccount;
	/**
	 * userid is a String here while User keeps userid as an int, so moving a value between the two
	 * needs a conversion.
	 */
	private String userid;
	private String createtime;
	private String resumetype;
	private String allbasic;
	private String schoolname;

	public String getResumeid() {
		return resumeid;
	}

	public void setResumeid(String resumeid) {
		this.resumeid = resumeid;
	}

	public String getBindingaccount() {
		return bindingaccount;
	}

	public void setBindingaccount(String bindingaccount) {
		this.bindingaccount = bindingaccount;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getResumetype() {
		return resumetype;
	}

	public void setResumetype(String resumetype) {
		this.resumetype = resumetype;
	}

	public String getStudentname() {
		return studentname;
	}

	public void setStudentname(String studentname) {
		this.studentname = studentname;
	}

	public String getAllbasic() {
		return allbasic;
	}

	public void setAllbasic(String allbasic) {
		this.allbasic = allbasic;
	}

	public String getSchoolname() {
		return schoolname;
	}

	public void setSchoolname(String schoolname) {
		this.schoolname = schoolname;
	}

}
