/*
 * Shows a list of Pupil records that are handed over through the fragment's arguments Bundle.
 * newInstance packs a type string and the record list into that Bundle. Once the view exists,
 * onViewCreated calls initView, which reads the list back. It then either reveals the empty-tips
 * text or fills the RecyclerView through an InviteRecordAdapter.
 */
package com.dorteto.settings.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorteto.settings.R
import com.dorteto.settings.adapter.InviteRecordAdapter
import com.dorteto.settings.bean.Pupil
import com.letv.android.client.commonlib.fragement.LetvBaseFragment
import com.letv.android.client.tools.util.LogUtil
import java.util.ArrayList

/**
 * 详细邀请记录界面，展示传过来的记录数据
 */
class InviteRecordFragment : LetvBaseFragment() {
    private val TAG = LogUtil.createTag(InviteRecordFragment::class.java)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.settings_ir_fragment,container,false)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView finds its views through getView(), so it has to run here, after onCreateView
        // has returned the inflated layout; called earlier, every lookup would be null.
        initView()
    }

    private fun initView(){
        val adapter = InviteRecordAdapter()

        val type = arguments?.getString(INTENT_IR_TYPE)
        // A missing key gives null here. The cast is unchecked, so a list of another element type
        // would only fail later, when its items are read.
        val data = arguments?.getSerializable(INTENT_IR_RECORDS) as ArrayList<Pupil>?

        if(data?.isEmpty()==true){
            val emptyView = getView()?.findViewById<TextView>(R.id.settings_ir_empty_tips)
            emptyView?.visibility = View.VISIBLE
        }else{
            val emptyView = getView()?.findViewById<TextView>(R.id.settings_ir_empty_tips)
            emptyView?.visibility = View.GONE

            adapter.setData(data)
            val recyclerView = getView()?.findViewById<RecyclerView>(R.id.settings_ir_recyclerview)
            recyclerView?.layoutManager = LinearLayoutManager(activity)
            recyclerView?.adapter = adapter
        }
    }

    override fun getTagName(): String {
        return InviteRecordFragment::class.java.simpleName
    }

    override fun getContainerId(): Int {
        return 0
    }

    companion object {
        const val INTENT_IR_TYPE = "ir_type"
        const val INTENT_IR_RECORDS = "ir_records"
        @JvmStatic
        fun newInstance(type:String?,records:ArrayList<Pupil>?):InviteRecordFragment{
            val args = Bundle()
            args.putString(INTENT_IR_TYPE,type)
            args.putSerializable(INTENT_IR_RECORDS,records)
            val fragment = InviteRecordFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
