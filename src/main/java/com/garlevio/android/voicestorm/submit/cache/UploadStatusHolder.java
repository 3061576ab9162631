package com.garlevio.android.voicestorm.submit.cache;

import androidx.lifecycle.MutableLiveData;

import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiPost;

/** The state of the post upload and the server's last answer. */
public class UploadStatusHolder {
  public enum UploadState { Idle, OpStarted, OpSucceeded, OpFailed }

  final MutableLiveData<UploadState> state = new MutableLiveData<>(UploadState.Idle);
  DsApiResponse<DsApiPost> response;

  public DsApiResponse<DsApiPost> getResponse() {
    return response;
  }
}
