/*
 * Builds the list of update rows: one for the activity's own package, plus each configured package
 * that PackageFilter allows. Each row is backed by an UpdateChecker with useTitle false. refresh
 * finds the views, adds the rows and then refreshes each checker. redraw passes a redraw to every
 * checker, and onResume reloads each checker's app info.
 */
package com.lenovo.lenovoabout;

import android.view.View;
import android.widget.LinearLayout;

import com.jingqiriji.R;
import com.lenovo.lenovoabout.ui.ListItemView;
import com.lenovo.lenovoabout.ui.TwoLineListItemView;

import java.util.ArrayList;
import java.util.List;

public class UpdatePanel implements Refreshable
{
  LinearLayout updatesContainer;
  LenovoAboutActivity activity;
  List<String> packageNames;
  /**
   * Holds checkers in the order their rows were added; it is filled only by addItem.
   */
  ArrayList<UpdateChecker> updateItems = new ArrayList<UpdateChecker>();
  com.lenovo.lenovoabout.helper.PackageFilter packageFilter;
  ListItemView checkUpdateItem;
  com.lenovo.lenovoabout.config.AboutConfig packageCatalog;
  
  public UpdatePanel(LenovoAboutActivity activity) {
    this.activity = activity;
    packageCatalog = new com.lenovo.lenovoabout.config.AboutConfig(activity);
    packageNames = packageCatalog.getPackageNames();
    packageFilter = new com.lenovo.lenovoabout.helper.PackageFilter(activity);
  }
  
  @Override
  public void onResume() {
    reloadItems();
  }
  
  @Override
  public void refresh() {
    // The views are found here rather than in the constructor; addItem uses updatesContainer, so
    // it must run after this assignment.
    checkUpdateItem = ((ListItemView)activity.findViewById(R.id.tivCheckUpdate));
    updatesContainer = ((LinearLayout)activity.findViewById(R.id.llCheckUpdates));
    
    checkUpdateItem.setArrowVisibility(View.VISIBLE);
    checkUpdateItem.setOnClickListener(new UpdatePanelClickListener(this));
    
    // The own package is added first, so its row sits at the top. A name that also appears in
    // packageNames gets a second row.
    addItem(activity.getPackageName());
    for (String packageName : packageNames) {
      addItem(packageName);
    }
    
    initItems();
  }
  
  @Override
  public void redraw() {
    refreshItems();
  }
  
  void reloadItems() {
    for (UpdateChecker item : updateItems) {
      item.reload();
    }
  }
  
  void refreshItems() {
    for (UpdateChecker item : updateItems) {
      item.redraw();
    }
  }
  
  void initItems() {
    for (UpdateChecker item : updateItems) {
      item.refresh();
    }
  }
  
  void addItem(String packageName) {
    // A package the filter rejects gets neither a view nor a checker.
    if (!packageFilter.isAllowed(packageName)) {
      return;
    }
    
    ListItemView itemView = new TwoLineListItemView(activity);
    itemView.setSummaryVisibility(View.VISIBLE);
    itemView.setArrowVisibility(View.VISIBLE);
    


    // Each row fills the container's width and wraps its content's height.
    LinearLayout.LayoutParams laparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    updatesContainer.addView(itemView, laparams);
    
    // With useTitle false, the row shows the app label as its title and its version or status in
    // the summary.
    UpdateChecker checker = new UpdateChecker(activity, itemView, packageName, false);
    updateItems.add(checker);
  }
}
