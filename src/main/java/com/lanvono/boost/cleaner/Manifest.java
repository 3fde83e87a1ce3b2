/*
 * Holds one custom permission name in a nested permission class.
 */
package com.lanvono.boost.cleaner;

public final class Manifest
{
  public static final class permission
  {
    public static final String C2D_MESSAGE = "com.tools.padcleaner.permission.C2D_MESSAGE";
  }
}
