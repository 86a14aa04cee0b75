/*
 * Runtime-retained method annotation whose value lists the permissions PermissionsAspect requests
 * before the annotated method may run.
 */
package com.pridalin.thickness.aop;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 *    desc   : 先申请权限，全部授予后才执行方法（由 PermissionsAspect 织入）
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Permissions {

    String[] value();
}
