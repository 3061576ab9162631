/*
 * Passes only the binding component, root and local field count to ViewDataBinding. The two
 * language labels and their containers are accepted in fixed order but not stored, so this class
 * gives no access to them.
 */
package com.garlevio.android.voicestorm.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/** Base binding for fragment_language_settings: the language settings: display and content language rows. */
public abstract class LanguageSettingsBase extends ViewDataBinding {
  protected LanguageSettingsBase(Object _bindingComponent, View _root, int _localFieldCount
      , com.garlevio.dscore.ui.components.DsTextView contentLanguage
      , android.widget.LinearLayout contentLanguageContainer
      , com.garlevio.dscore.ui.components.DsTextView displayLanguage
      , android.widget.LinearLayout displayLanguageContainer) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
