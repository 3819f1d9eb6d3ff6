/*
 * Annotation whose String constants name the accepted pay type identifiers; with SOURCE retention
 * it is discarded at compile time and absent from class files.
 */
package com.welnemex.sdk.frame.type;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface PayType {
    String  GOOGLE  =   "google";
    String  AMAZON  =   "amazon";
    String  HMS     =   "hms";
    String  ONESTORE  =   "onestore";
    String  WEB     =   "web";
    String  WECHAT  =   "wechat";
    String	FBCLOUD	=	"fbcloud";
}
