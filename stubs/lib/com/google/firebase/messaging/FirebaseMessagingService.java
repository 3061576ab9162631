// Stand-in for firebase-messaging's FirebaseMessagingService (not served): the service the app
// extends to receive pushes. Nothing connects to Firebase; a push is delivered by calling
// onMessageReceived on the created service.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.NonNull;

public class FirebaseMessagingService extends Service {
  public void onMessageReceived(@NonNull RemoteMessage message) {
  }

  public void onDeletedMessages() {
  }

  public void onMessageSent(@NonNull String msgId) {
  }

  public void onNewToken(@NonNull String token) {
  }

  public void onSendError(@NonNull String msgId, @NonNull Exception exception) {
  }

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }
}
