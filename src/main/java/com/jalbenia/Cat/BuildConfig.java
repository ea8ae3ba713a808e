package com.jalbenia.Cat;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
