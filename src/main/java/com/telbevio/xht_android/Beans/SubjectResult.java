package com.telbevio.xht_android.Beans;

/**
 * 科目列表, the same reply as Exercises (kmlist starts empty).
 */
public class SubjectResult extends Exercises {

}
