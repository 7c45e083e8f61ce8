/*
 * ids is a fixed-size view backed by the passed array, so edits to that array show through it.
 */
package com.obmevia.foodsafe.http.model.request;

import java.util.Arrays;
import java.util.List;

public class DeleteDish extends BaseRequest {
    public List<Integer> ids;

    public DeleteDish(Integer[] ids) {
        this.ids = Arrays.asList(ids);
    }
}
