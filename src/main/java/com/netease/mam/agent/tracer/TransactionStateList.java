/*
 * Keeps the TransactionStates of a request and its redirects in order and folds them into a chain.
 * toJSONObject nests each later state's JSON inside the previous one under the redirection key.
 * buildRedirectGroupState links the states object to object, starting from the first.
 */
package com.netease.mam.agent.tracer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TransactionStateList implements JSONSerializable {
  private List<TransactionState> lists;

  public TransactionStateList() {
    lists = new ArrayList<TransactionState>();
  }

  /**
   * Copies the given list, so later changes to the argument do not reach this object.
   */
  public TransactionStateList(List<TransactionState> list) {
    lists = new ArrayList<TransactionState>(list);
  }

  void addState(TransactionState state) {
    lists.add(state);
  }

  /**
   * Returns the internal list itself, not a copy.
   */
  public List<TransactionState> getLists() {
    return lists;
  }

  @Override
  public JSONObject toJSONObject() throws JSONException {
    JSONObject ans = null;
    // An empty list gives null, and the chain stops at the first state whose JSON is null.
    if (!lists.isEmpty()) {
      ans = lists.get(0).toJSONObject();
      if (lists.size() > 1) {
        //若有重定向请求
        JSONObject redirectionObject = ans;
        for (int i = 1; i < lists.size(); ++i) {
          JSONObject state = lists.get(i).toJSONObject();
          if (state == null) {
            break;
          }
          redirectionObject.put(TransactionState.getJsonKey("redirection"), state);
          redirectionObject = state;
        }
      }
    }
    return ans;
  }

  TransactionState buildRedirectGroupState() {
    // Needs at least one state, since get(0) throws on an empty list. Example: statuses 302, 302,
    // 200 link all three. Statuses 302, 301 link nothing, because a last state that is itself a
    // 301 or 302 is left off.
    TransactionState rootState = lists.get(0);
    TransactionState lastState = lists.get(lists.size() - 1);
    if (lists.size() > 1) {
      TransactionState redirectionState = null;
      redirectionState = rootState;
      for (int i = 1; i < lists.size(); ++i) {
        TransactionState state = lists.get(i);
        if (state == null) {
          break;
        } else if (i == lists.size() - 1) {
          // 最后一个url，不连接在此TransactionState上
          int httpCode = lastState.getStatusCode() ;
          if (httpCode == 301 || httpCode == 302) {
            break;
          }
        }
        redirectionState.setRedirectionState(state);
        redirectionState = state;
      }
    }
    return rootState;
  }
}
