/*
 * Watches the start and end text inputs of the site map screen. After each edit it copies the
 * trimmed text into startText or endText and binds or clears the matching point. It then starts a
 * POI search for the text, so SiteMapSearchListener can refresh the suggestions. inputSide picks
 * the field: 0 is start, 1 is end, and any other value ignores the edit.
 */
package com.baidu.travel.walkthrough.ui;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

class SiteMapSearchWatcher
  implements TextWatcher
{
  final SiteMapActivity activity;

  SiteMapSearchWatcher(SiteMapActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void afterTextChanged(Editable s)
  {
    EditText editText;
    // The field is chosen from inputSide, not from the Editable passed in, so inputSide has to
    // point at the field being typed in or the wrong field is read.
    switch (this.activity.inputSide)
    {
    case 0:
      editText = this.activity.startEdit;
      this.activity.startText = editText.getText().toString().trim();
      // The comparison uses the untrimmed text. Only an exact match with the my-location label,
      // while a location is known, binds the point and colours the text blue.
      // Any other text clears the point, so it has to be picked again.
      if ((editText.getText().toString().equals(this.activity.myLocationText)) && (this.activity.myLocationPoint != null))
      {
        editText.setTextColor(Color.BLUE);
        this.activity.startPoint = this.activity.myLocationPoint;
        break;
      }
      editText.setTextColor(this.activity.defaultTextColors);
      this.activity.startPoint = null;
      break;
    case 1:
      editText = this.activity.endEdit;
      this.activity.endText = editText.getText().toString().trim();
      if ((editText.getText().toString().equals(this.activity.myLocationText)) && (this.activity.myLocationPoint != null))
      {
        editText.setTextColor(Color.BLUE);
        this.activity.endPoint = this.activity.myLocationPoint;
        break;
      }
      editText.setTextColor(this.activity.defaultTextColors);
      this.activity.endPoint = null;
      break;
    default:
      // Any inputSide other than 0 or 1 returns here and skips the suggestion update.
      return;
    }
    // Emptiness is tested on the untrimmed text, so input made only of spaces still starts a
    // search.
    if (TextUtils.isEmpty(editText.getText().toString()))
    {
      this.activity.updateSuggestions(null);
    }
    else
    {
      // The search object is initialised before each query so its results go to
      // reverseGeocodeListener; the query uses the untrimmed field text.
      this.activity.mapSearch.init(this.activity.mapManager, this.activity.reverseGeocodeListener);
      this.activity.mapSearch.poiSearchInCity("", editText.getText().toString());
    }
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after)
  {
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count)
  {
  }
}
