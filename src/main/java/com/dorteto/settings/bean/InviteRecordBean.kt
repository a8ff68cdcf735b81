package com.dorteto.settings.bean

import com.letv.android.client.tools.util.PoKo

/**
 * 邀请记录Bean
 *
 */@PoKo
data class InviteRecordBean(var cash: ArrayList<Pupil> = ArrayList(), var gcash: ArrayList<Pupil> = ArrayList() , var invitee : ActiviteData ? = null ,var ginvitee: ActiviteData? = null) {
    }
