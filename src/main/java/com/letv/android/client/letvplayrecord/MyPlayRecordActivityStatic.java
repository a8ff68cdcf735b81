/*
 * Registers the play-record activity and six message-bus tasks, keyed by numeric ids, when the
 * class is first loaded. Most tasks pass play-record work to LetvPlayRecordFunction. The four
 * tasks that read message data first check that it has the expected type and otherwise do nothing,
 * returning null. Two of them reply with a LeResponseMessage holding a lookup result. One task
 * returns a new FetchPlayRecodFlow as the sync implementation, and the rest return null after
 * submitting, saving or deleting records.
 */
package com.letv.android.client.letvplayrecord;

import com.letv.android.client.commonlib.config.MyPlayRecordActivityConfig;
import com.letv.android.client.commonlib.messagemodel.LetvPlayRecordConfig;
import com.letv.core.BaseApplication;
import com.letv.core.bean.PlayRecord;
import com.letv.core.bean.PlayRecordList;
import com.letv.core.messagebus.StaticInterface;
import com.letv.core.messagebus.manager.LeMessageManager;
import com.letv.core.messagebus.message.LeMessage;
import com.letv.core.messagebus.message.LeResponseMessage;
import com.letv.core.messagebus.task.LeMessageTask;
import com.letv.core.utils.LogInfo;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MyPlayRecordActivityStatic implements StaticInterface {
    static {
        // Pairs MyPlayRecordActivityConfig with MyPlayRecordActivity in the application's activity
        // registry.
        BaseApplication.getInstance().registerActivity(MyPlayRecordActivityConfig.class, MyPlayRecordActivity.class);

        /**
         * 上传观看记录数据
         */
        LeMessageManager.getInstance().registerTask(new LeMessageTask(1201, new LeMessageTask.TaskRunnable() {
            @Override
            public LeResponseMessage run(LeMessage message) {
                LogInfo.log("playrecord", "update");
                if (LeMessage.checkMessageValidity(message, PlayRecord.class)) {
                    // Submits with the application context, not the sender's. The caller gets null
                    // whether or not the message was valid.
                    LetvPlayRecordFunction.submitPlayTrace(BaseApplication.getInstance(), (PlayRecord) message.getData());
                }
                return null;
            }
        }));

        /**
         * 取出本地观看记录断点
         */
        LeMessageManager.getInstance().registerTask(new LeMessageTask(1202, new LeMessageTask.TaskRunnable() {
            @Override
            public LeResponseMessage run(LeMessage message) {
                if (LeMessage.checkMessageValidity(message, LetvPlayRecordConfig.PlayRecordFetch.class)) {
                    LetvPlayRecordConfig.PlayRecordFetch data = (LetvPlayRecordConfig.PlayRecordFetch) message.getData();
                    // Replies under the same id with the stored breakpoint, looked up by pid, vid
                    // and whether the item is downloaded.
                    return new LeResponseMessage(1202, LetvPlayRecordFunction.getPoint(data.pid, data.vid, data.isDownload));
                } else {
                    return null;
                }
            }
        }));

        /**
         * 用closureVid和closurePid关联查询PlayRecord数据
         */
        LeMessageManager.getInstance().registerTask(new LeMessageTask(1204, new LeMessageTask.TaskRunnable() {
            @Override
            public LeResponseMessage run(LeMessage message) {
                if (LeMessage.checkMessageValidity(message, LetvPlayRecordConfig.PlayRecordFetch.class)) {
                    LetvPlayRecordConfig.PlayRecordFetch data = (LetvPlayRecordConfig.PlayRecordFetch) message.getData();
                    // Looks up by closureVid, closurePid and segment; the other fields of
                    // PlayRecordFetch are not read here.
                    return new LeResponseMessage(1204, LetvPlayRecordFunction.getPlayRecordByClosureVIDPID(data.closureVid, data.closurePid, data.segment));
                } else {
                    return null;
                }
            }
        }));

        /**
         * 将观看记录写入本地
         */
        LeMessageManager.getInstance().registerTask(new LeMessageTask(1200, new LeMessageTask.TaskRunnable() {
            @Override
            public LeResponseMessage run(LeMessage message) {
                if (LeMessage.checkMessageValidity(message, PlayRecordList.class)) {
                    // Writes the whole list through savePlayRecord, the same writer that the sync
                    // flow's cache add uses.
                    LetvPlayRecordFunction.savePlayRecord((PlayRecordList) message.getData());
                }
                return null;
            }
        }));

        /**
         * 返回同步观看记录的实现
         */
        LeMessageManager.getInstance().registerTask(new LeMessageTask(1203, new LeMessageTask.TaskRunnable() {
            @Override
            public LeResponseMessage run(LeMessage message) {
                // Each request gets a fresh flow, so each caller owns its own sync thread and its
                // own onDestroy cleanup.
                FetchPlayRecodFlow flow = new FetchPlayRecodFlow();
                return new LeResponseMessage(215, flow);
            }
        }));

        /**
         * 在io线程中按segment删除观看记录
         */
        LeMessageManager.getInstance().registerTask(new LeMessageTask(1205, new LeMessageTask.TaskRunnable() {
            @Override
            public LeResponseMessage run(LeMessage message) {
                // Emits one dummy value so the deletion runs on an RxJava io-scheduler thread and
                // this task returns null at once without waiting.
                Observable.just("")
                        .subscribeOn(Schedulers.io())
                        .subscribe(new Action1<String>() {
                            @Override
                            public void call(String s) {
                                // The segment value 5 is fixed here; the message's data is not
                                // read.
                                LetvPlayRecordFunction.deletePlayRecordBySegment(5);
                            }
                        }, new Action1<Throwable>() {
                            // Taking any Throwable here stops RxJava from raising a deletion
                            // failure as an unhandled error.
                            @Override
                            public void call(Throwable throwable) {

                            }
                        });
                return null;
            }
        }));
    }
}
