package com.obmevia.foodsafe.ui.gov.message;

import com.obmevia.foodsafe.http.model.MessageList;
import com.obmevia.foodsafe.http.model.request.GovMessageRequest;
import com.obmevia.foodsafe.http.service.MessageService;
import com.obmevia.foodsafe.ui.business.message.MessageListActivity;
import com.obmevia.foodsafe.util.RetrofitUtil;
import com.obmevia.foodsafe.util.UserManager;
import com.valvirix.library.http.model.Resp;
import com.valvirix.library.http.model.Rows;

import rx.Observable;

/**
 * The messages about the companies under the supervisor's unit, of one type (extra "message_list":
 * 0 licences, 3 shelf life, 4 records; 0 when absent): the business message list, filled from the
 * supervisor's message list; a row opens GovMessageDetailActivity.
 */
public class GovMessageListActivity extends MessageListActivity {

    public static final String KEY_MESSAGE_TYPE = "message_list";

    @Override
    public void initParams() {
        type = getIntent().getIntExtra(KEY_MESSAGE_TYPE, 0);
    }

    @Override
    protected Observable<Resp<Rows<MessageList>>> findPage(int page) {
        GovMessageRequest request = new GovMessageRequest(UserManager.getInstance().getUser().cosId, page, type, "");
        return getApiService(MessageService.class).findGovMessageList(RetrofitUtil.getQueryMap(request));
    }

    @Override
    protected Class<?> getDetailActivity() {
        return GovMessageDetailActivity.class;
    }
}
