package com.garlevio.android.voicestorm.activity;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a method that a Callback calls by name, so a shrinker keeps it under that name. */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface CallbackKeep {
}
