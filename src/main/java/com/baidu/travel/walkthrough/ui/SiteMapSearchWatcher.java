package com.baidu.travel.walkthrough.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

class SiteMapSearchWatcher
  implements TextWatcher
{
  final SiteMapActivity activity;

  SiteMapSearchWatcher(SiteMapActivity paramSiteMapActivity)
  {
    this.activity = paramSiteMapActivity;
  }

  @Override
  public void afterTextChanged(Editable paramEditable)
  {
    EditText localEditText;
    // inputSide 0 is the start field and 1 is the end field. Any other value is ignored without
    // starting a search.
    switch (this.activity.inputSide)
    {
    case 0:
      localEditText = this.activity.startEdit;
      this.activity.startText = localEditText.getText().toString().trim();
      // The comparison uses the untrimmed text. Only an exact match with the my-location label,
      // while a location is known, binds the point and colours the text blue (-16776961 is
      // 0xFF0000FF). Any other text clears the point, so it has to be picked again.
      if ((localEditText.getText().toString().equals(this.activity.myLocationText)) && (this.activity.myLocationPoint != null))
      {
        localEditText.setTextColor(-16776961);
        this.activity.startPoint = this.activity.myLocationPoint;
        break;
      }
      localEditText.setTextColor(this.activity.defaultTextColors);
      this.activity.startPoint = null;
      break;
    case 1:
      localEditText = this.activity.endEdit;
      this.activity.endText = localEditText.getText().toString().trim();
      if ((localEditText.getText().toString().equals(this.activity.myLocationText)) && (this.activity.myLocationPoint != null))
      {
        localEditText.setTextColor(-16776961);
        this.activity.endPoint = this.activity.myLocationPoint;
        break;
      }
      localEditText.setTextColor(this.activity.defaultTextColors);
      this.activity.endPoint = null;
      break;
    default:
      return;
    }
    // Empty text clears the suggestions. Otherwise a POI search is run with an empty city string,
    // and its results arrive through reverseGeocodeListener.
    if (TextUtils.isEmpty(localEditText.getText().toString()))
    {
      this.activity.updateSuggestions(null);
    }
    else
    {
      this.activity.mapSearch.init(this.activity.mapManager, this.activity.reverseGeocodeListener);
      this.activity.mapSearch.poiSearchInCity("", localEditText.getText().toString());
    }
  }

  @Override
  public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
  }

  @Override
  public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
  }
}
