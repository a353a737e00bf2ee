package com.elvitec.remotelgtvs.util;

import java.io.FileDescriptor;
import java.io.FileInputStream;

public final class LimitedFileInputStream
  extends FileInputStream
{
  public final long length;
  
  public LimitedFileInputStream(FileDescriptor paramFileDescriptor, long paramLong)
  {
    super(paramFileDescriptor);
    length = paramLong;
  }
  
  public final int available()
  {
    return (int)length;
  }
}
