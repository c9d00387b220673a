/*
 * Holds a student's full resume as the detail reply sends it. It covers personal data, school and
 * addresses, both parents' details, cadre and language, per-subject scores, honors, interests,
 * other notes and interview content. Every field is read-only text except studyinfo, a map, and
 * honor, a list of Honor entries.
 */
package com.telbevio.xht_android.Beans;

import java.util.List;
import java.util.Map;

/**
 * 学生简历(详情). The edu, corpnature, studentcadre and language values are indexes into
 * WordFinals as text; studyinfo maps sub0.. to the scores of one subject joined by ",".
 */
public class Resume {
	private String jlavatar;
	private String resumetype;
	private String studentname;
	private String sex;
	private String birthday;
	private String height;
	private String weight;
	private String schoolname;
	private String address;
	private String homeaddress;
	private String homephone;
	private String fathername;
	/**
	 * fatheredu and fathercorpnature hold an index as text, as do the mother's matching pair
	 * below. Parse the value with Integer.parseInt before looking it up, e.g. "2" picks entry 2.
	 */
	private String fatheredu;
	private String fathercorp;
	private String fathercorpnature;
	private String fatherposition;
	private String fatherphone;
	private String mothername;
	private String motheredu;
	private String mothercorp;
	private String mothercorpnature;
	private String motherposition;
	private String motherphone;
	/**
	 * Also an index as text, as is language; parse it before the lookup.
	 */
	private String studentcadre;
	private String language;
	/**
	 * Keys run sub0, sub1 and on, one per subject. Each value joins that subject's scores with
	 * commas, e.g. "90,85" splits into two scores. The map is null when the reply omits it.
	 */
	private Map<String, String> studyinfo;
	/**
	 * Gson leaves this null when the reply omits it, and makes it an empty list when the reply
	 * sends an empty array.
	 */
	private List<Honor> honor;
	private String introduction;
	private String artisticinterest;
	private String sportinterest;
	private String other;
	private String interviewcontent;

	public String getJlavatar() {
		return jlavatar;
	}
	public String getResumetype() {
		return resumetype;
	}
	public String getStudentname() {
		return studentname;
	}
	public String getSex() {
		return sex;
	}
	public String getBirthday() {
		return birthday;
	}
	public String getHeight() {
		return height;
	}
	public String getWeight() {
		return weight;
	}
	public String getSchoolname() {
		return schoolname;
	}
	public String getAddress() {
		return address;
	}
	public String getHomeaddress() {
		return homeaddress;
	}
	public String getHomephone() {
		return homephone;
	}
	public String getFathername() {
		return fathername;
	}
	public String getFatheredu() {
		return fatheredu;
	}
	public String getFathercorp() {
		return fathercorp;
	}
	public String getFathercorpnature() {
		return fathercorpnature;
	}
	public String getFatherposition() {
		return fatherposition;
	}
	public String getFatherphone() {
		return fatherphone;
	}
	public String getMothername() {
		return mothername;
	}
	public String getMotheredu() {
		return motheredu;
	}
	public String getMothercorp() {
		return mothercorp;
	}
	public String getMothercorpnature() {
		return mothercorpnature;
	}
	public String getMotherposition() {
		return motherposition;
	}
	public String getMotherphone() {
		return motherphone;
	}
	public String getStudentcadre() {
		return studentcadre;
	}
	public String getLanguage() {
		return language;
	}
	public Map<String, String> getStudyinfo() {
		return studyinfo;
	}
	public List<Honor> getHonor() {
		return honor;
	}
	public String getIntroduction() {
		return introduction;
	}
	public String getArtisticinterest() {
		return artisticinterest;
	}
	public String getSportinterest() {
		return sportinterest;
	}
	/**
	 * Returns the other field despite the getter's name; code that wants other must call getTher.
	 */
	public String getTher() {
		return other;
	}
	public String getInterviewcontent() {
		return interviewcontent;
	}

}
