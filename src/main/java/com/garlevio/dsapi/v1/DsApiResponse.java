package com.garlevio.dsapi.v1;

/**
 * What one API call gave: the result on success, else the server's error or the exception that
 * stopped the call (no connection, unreadable answer).
 */
public class DsApiResponse<T> {
  public T result;
  public DsApiError error;
  public Throwable exception;
}
