/*
 * Fills LoginActivity.from from the launching Intent's "from" string extra when ARouter injection
 * is called on that activity.
 */
package com.jaldavan.user;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class LoginActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    LoginActivity substitute = (LoginActivity)target;
    // Left null when the Intent has no "from" extra.
    substitute.from = substitute.getIntent().getStringExtra("from");
  }
}
