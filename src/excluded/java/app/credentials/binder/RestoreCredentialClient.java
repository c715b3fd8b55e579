/*
 * Builds one shared n_2 for "RestoreCredential.API" in a static initializer, and passes all
 * constructor arguments unchanged to p8.f_2.
 */
package app.credentials.binder;

import android.content.Context;

import androidx.credentials.playservices.HiddenActivity;

import q0.n_2;

/**
 * API client for "RestoreCredential.API".
 */
public final class RestoreCredentialClient extends p8.f_2 {

  public static final n_2 restoreApi;

  static {
    i5.g_2 clientKey = new i5.g_2(14);
    g9.g_2 clientBuilder = new g9.g_2(5);
    restoreApi = new n_2("RestoreCredential.API", clientBuilder, clientKey);
  }

  /**
   * The constructor uses the paramApi passed in, which may differ from the static restoreApi.
   */
  public RestoreCredentialClient(Context context, HiddenActivity paramActivity,
      n_2 paramApi, p8.b_2 paramCallbacks, p8.e_2 paramOptions) {
    super(context, paramActivity, paramApi, paramCallbacks, paramOptions);
  }
}
