/*
 * Copies the launching intent's "from" string extra into HomeMemberActivity.from; ARouter runs
 * inject when the activity calls ARouter.getInstance().inject(this).
 */
package com.jaldavan.home.makemoney;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class HomeMemberActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    HomeMemberActivity substitute = (HomeMemberActivity)target;
    // An absent extra yields null, replacing the field's empty-string default, so readers of from
    // must check for null.
    substitute.from = substitute.getIntent().getStringExtra("from");
  }
}
