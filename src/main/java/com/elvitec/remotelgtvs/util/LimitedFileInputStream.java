/*
 * Reads from a ParcelFileDescriptor, closes the descriptor when the stream closes, and reports the
 * length given at construction, cast to int, from available().
 */
package com.elvitec.remotelgtvs.util;

import android.os.ParcelFileDescriptor;

public final class LimitedFileInputStream
  extends ParcelFileDescriptor.AutoCloseInputStream
{
  public final long length;
  
  public LimitedFileInputStream(ParcelFileDescriptor fileDescriptor, long length)
  {
    super(fileDescriptor);
    this.length = length;
  }
  
  public final int available()
  {
    return (int)length;
  }
}
