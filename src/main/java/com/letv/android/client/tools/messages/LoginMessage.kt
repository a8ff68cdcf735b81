package com.letv.android.client.tools.messages

import com.jeremyliao.liveeventbus.core.LiveEvent
import com.letv.android.client.tools.util.PoKo

/**
 * 登陆状态更改
 *
 * @param from 来源
 * @param status 登录状态
 */
@PoKo
class LoginMessage(var from : String = "", var status : Int) : LiveEvent
