/*
 * Turns the "data" object of a JSON response into a MineListBean holding up to two blocks. The
 * "operation" array becomes a block with contentStyle "1", and its items are split into two
 * extension groups. The "extension" array becomes a block with contentStyle "2" that lists
 * operation items under a fixed name. getData hands the whole parsed response to parse, and
 * canParse accepts every string.
 */
package com.jaldavan.user.parser;

import com.jaldavan.user.bean.MineListBean;
import com.letv.core.parser.LetvMobileParser;

import org.json.JSONArray;
import org.json.JSONObject;

public class MineListParser extends LetvMobileParser<MineListBean> {
    @Override
    public MineListBean parse(JSONObject object) throws Exception {
        MineListBean mineListBean = new MineListBean();
        JSONObject data = object.optJSONObject("data");
        MineListBean.MineBlockBean block;
        MineListBean.MineOperationItemBean optionItem;
        // A response without a "data" object yields null rather than an empty bean, so callers
        // must handle a null result.
        if (data == null) {
            return null;
        } else {
            JSONArray operation = data.optJSONArray("operation");
            if (operation != null) {
                int length = operation.length();
                if (length > 0) {
                    block = new MineListBean.MineBlockBean();
                    // Style "1" tags the block built from the "operation" array; the extension
                    // block below uses "2".
                    block.contentStyle = "" + 1;
                    JSONObject item;
                    MineListBean.MineExtensionBean one = new MineListBean.MineExtensionBean();
                    MineListBean.MineExtensionBean two = new MineListBean.MineExtensionBean();
                    MineListBean.MineExtensionItemBean extensionItem;
                    int index = 0;
                    // index counts only non-null items, and the loop stops once index reaches 4,
                    // so at most four items are read. The first goes into one and the next three
                    // go into two. With six valid items, item 0 lands in one, items 1 to 3 land in
                    // two, and items 4 and 5 are ignored.
                    for (int i = 0; i < length && index != 4; i++) {
                        item = getJSONObject(operation, i);
                        // Entries that the inherited getJSONObject helper returns as null are
                        // skipped without advancing index, so they do not use up one of the four
                        // slots.
                        if (item != null) {
                            extensionItem = new MineListBean.MineExtensionItemBean();
                            extensionItem.id = item.optString("id");
                            extensionItem.type = item.optInt("type");
                            extensionItem.weight = item.optInt("weight");
                            extensionItem.url = item.optString("url");
                            extensionItem.title = item.optString("title");
                            extensionItem.cur_pic = item.optString("cur_pic");
                            if (index == 0) {
                                one.list.add(extensionItem);
                            } else {
                                two.list.add(extensionItem);
                            }
                            index++;
                        }
                    }
                    // Empty groups are left out, and the block itself is added only when at least
                    // one group made it in.
                    if (one.list.size() > 0) {
                        block.extensionList.add(one);
                    }
                    if (two.list.size() > 0) {
                        block.extensionList.add(two);
                    }
                    if (block.extensionList.size() > 0) {
                        mineListBean.list.add(block);
                    }
                }
            }
            JSONArray extension = data.optJSONArray("extension");
            if (extension != null) {
                int length = extension.length();
                if (length > 0) {
                    block = new MineListBean.MineBlockBean();
                    block.contentStyle = "" + 2;
                    block.blockName = "推广/娱乐";
                    // Unlike the operation array, every extension entry is read, with no cap on
                    // the count.
                    for (int i = 0; i < length; i++) {
                        JSONObject item = getJSONObject(extension, i);
                        if (item != null) {
                            optionItem = new MineListBean.MineOperationItemBean();
                            optionItem.id = item.optString("id");
                            optionItem.type = item.optInt("type");
                            optionItem.weight = item.optInt("weight");
                            optionItem.url = item.optString("url");
                            optionItem.pic = item.optString("pic");
                            optionItem.title = item.optString("title");
                            optionItem.subTitle = item.optString("sub_title");
                            block.operationList.add(optionItem);
                        }
                    }
                    if (block.operationList.size() > 0) {
                        mineListBean.list.add(block);
                    }
                }
            }
            return mineListBean;
        }
    }

    @Override
    protected JSONObject getData(String result) throws Exception {
        JSONObject jsonObject = new JSONObject(result);
        if (isNull(jsonObject)) {
            return null;
        } else {
            return jsonObject;
        }
    }

    @Override
    protected boolean canParse(String result) {
        return true;
    }
}
