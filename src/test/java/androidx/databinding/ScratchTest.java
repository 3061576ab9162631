package androidx.databinding;

import static org.junit.Assert.*;

import android.content.Context;
import android.view.LayoutInflater;
import org.robolectric.RuntimeEnvironment;
import com.garlevio.android.voicestorm.binding.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ScratchTest {
  @Test public void inflates() {
    Context c = RuntimeEnvironment.getApplication();
    c.setTheme(com.dsg.mobile.dsgconnect.R.style.AppTheme);
    FragmentPasswordSettingBinding b = FragmentPasswordSettingBinding.inflate(LayoutInflater.from(c), null, false);
    assertTrue(b instanceof ChangePasswordBinding);
    assertEquals(com.dsg.mobile.dsgconnect.R.id.current_pwd_edit, b.currentPassword.getId());
    assertEquals(com.dsg.mobile.dsgconnect.R.id.verify_pwd_clear, b.passwordSaveButton.getId());
    try { DataBindingUtil.inflate(LayoutInflater.from(c), com.dsg.mobile.dsgconnect.R.layout.fragment_debug_text, null, false); } catch (Exception e) { fail(); }
    LoginSsoBinding sso = DataBindingUtil.inflate(LayoutInflater.from(c), com.dsg.mobile.dsgconnect.R.layout.fragment_login_sso, null, false);
    assertTrue(sso.footer instanceof FooterBindingImpl);
    assertSame(sso.getRoot(), sso.footer.getRoot().getParent());
    assertTrue(sso.footer.hasPendingBindings());
    sso.executePendingBindings();
    assertFalse(sso.footer.hasPendingBindings());
    LoginSignInBinding si = LoginSignInBinding.inflate(LayoutInflater.from(c), null, false);
    assertNotNull(si.footer);
    LoginBiometricBinding.inflate(LayoutInflater.from(c), null, false);
    LoginChooseMethodBinding.inflate(LayoutInflater.from(c), null, false);
    FragmentLoginFindCommunityBinding.inflate(LayoutInflater.from(c), null, false);
  }
}
