/*
 * Declares a subclass of UserCourseList with no added fields or methods.
 */
package com.talretec.uplus_t.model;

public class EvaluateList extends UserCourseList {
}
