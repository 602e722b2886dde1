package com.RenneNix.minesweeper;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
