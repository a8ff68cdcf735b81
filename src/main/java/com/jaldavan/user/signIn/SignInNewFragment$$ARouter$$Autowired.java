/*
 * Copies the isCashReward argument into SignInNewFragment when ARouter injection runs. The
 * fragment must have an arguments Bundle, and a missing key gives false.
 */
package com.jaldavan.user.signIn;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class SignInNewFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SignInNewFragment substitute = (SignInNewFragment)target;
    substitute.isCashReward = substitute.getArguments().getBoolean("isCashReward");
  }
}
