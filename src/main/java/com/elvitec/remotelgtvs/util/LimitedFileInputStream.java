package com.elvitec.remotelgtvs.util;

import android.os.ParcelFileDescriptor;

public final class LimitedFileInputStream
  extends ParcelFileDescriptor.AutoCloseInputStream
{
  public final long length;
  
  public LimitedFileInputStream(ParcelFileDescriptor paramFileDescriptor, long paramLong)
  {
    super(paramFileDescriptor);
    length = paramLong;
  }
  
  public final int available()
  {
    return (int)length;
  }
}
