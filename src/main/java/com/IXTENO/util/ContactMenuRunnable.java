/*
 * Delayed step of ContactMenuClickListener that shows the hide-updates dialog for the owner's
 * activity, contact and update type.
 */
package com.IXTENO.util;

final class ContactMenuRunnable implements Runnable
{
  final ContactMenuClickListener owner;
  
  ContactMenuRunnable(ContactMenuClickListener owner)
  {
    super();
    
    this.owner = owner;
  }
  
  @Override
  public final void run()
  {
    UpdateViewHelper.showHideUpdatesDialog(this.owner.activity, this.owner.contactItem, this.owner.contactType);
  }
}
