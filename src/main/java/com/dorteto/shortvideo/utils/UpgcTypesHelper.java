/*
 * Lazily created singleton that keeps a UpgcTypeListBean in memory and can persist it to a file
 * named by FILE_NAME. The setter replaces the memory copy, and saveToLocal writes it only when it
 * is non-null. Reads prefer the file and fall back to the memory copy. destroy drops both the bean
 * and the instance, so the next getInstance starts empty.
 */
package com.dorteto.shortvideo.utils;

import com.dorteto.shortvideo.video.bean.UpgcTypeListBean;
import com.letv.core.bean.LetvBaseBean;
import com.letv.core.utils.FileUtils;

public class UpgcTypesHelper {
    private static UpgcTypesHelper instance;
    private UpgcTypeListBean mListBean;
    public static final String FILE_NAME = "lejiantypelistbean";

    private UpgcTypesHelper(){

    }

    public static UpgcTypesHelper getInstance(){
        if(instance == null){
            instance = new UpgcTypesHelper();
        }
        return instance;
    }

    public void setTypeListBean(UpgcTypeListBean listBean) {
        this.mListBean = listBean;
    }

    public UpgcTypeListBean getTyeListBean(){
        return mListBean;
    }

    public UpgcTypeListBean getMergedTyeListBean(){
        UpgcTypeListBean listBean = getFromLocal();
        // getFromLocal already falls back to mListBean, so this returns the same value as
        // getFromLocal.
        return listBean == null ? mListBean : listBean;
    }

    public void saveToLocal(){
        if (mListBean != null) {
            FileUtils.saveObjectToFile(mListBean, FILE_NAME);
        }
    }

    public UpgcTypeListBean getFromLocal(){
        LetvBaseBean result =  FileUtils.getObjectFromFile(FILE_NAME);
        // A missing file or an object of another LetvBaseBean type yields the in-memory bean,
        // which may be null.
        return result != null && (result instanceof UpgcTypeListBean) ? (UpgcTypeListBean) result : mListBean;
    }

    public static void destroy(){
        if(instance != null){
            instance.mListBean = null;
            instance = null;
        }
    }


}
