package app.base.core.listener;

import app.model.category.Category;

import java.util.List;

/**
 * Told the categories' new order once a drag ends.
 */
public interface OnCategoriesChangedListener {
    void saveCategoryPositions(List<Category> categories);
}
