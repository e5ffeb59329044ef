package com.EllaLix.SparkMemory;

/**
 *    自动生成的 BuildConfig 类
 **/

public final class BuildConfig {
  public final static boolean DEBUG = Boolean.parseBoolean("true");
}
