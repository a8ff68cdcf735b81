/*
 * Reward ad contract in two steps: getRewardAd stores report and callback hooks and requests the
 * ad for adId, then showRewardAd plays it.
 */
package com.letv.android.client.letvadthird.interface_

import com.letv.android.client.commonlib.messagemodel.LetvAdThirdProtocol
import com.letv.android.client.letvadthird.AdReportInterface

interface RewardAdInterface {

    fun getRewardAd(adReportInterface: AdReportInterface?, callback: LetvAdThirdProtocol.ThirdRewardAdCallback?, adId: String?)

    fun showRewardAd()
}
