/*
 * Builds ten shared ComposableLambda constants once, during class initialization, each wrapping
 * one AccountScreenSlots member with a fixed integer key and a false first argument. The class is
 * abstract and holds only static fields, so callers read the constants directly. The static block
 * reads each slot just before building its lambda, so those slots must already exist when Presets
 * initializes.
 */
package app.accounts.ui2;

import composable.ComposableLambda;

// Composable lambdas for the account screen slots, each created with its own group key.
public abstract class Presets {
   public static final ComposableLambda firstState;
   public static final ComposableLambda secondState;
   public static final ComposableLambda thirdState;
   public static final ComposableLambda fourthState;
   public static final ComposableLambda fifthState;
   public static final ComposableLambda sixthState;
   public static final ComposableLambda seventhState;
   public static final ComposableLambda eighthState;
   public static final ComposableLambda ninthState;
   public static final ComposableLambda tenthState;

   static {
      // The field names are ordinals, so the mapping lives here: first to tenth wrap
      // accountNameLabel, myAccountsTitle, backIcon, addAccountIcon, optionsIcon,
      // walletListContent, accountListContent, nameHintLabel, accountDetailContent and
      // optionalNameLabel.
      AccountScreenSlots accountNameLabel = AccountScreenSlots.accountNameLabel;
      // Each key literal differs from the other nine. Any new lambda added here should use a key
      // that none of them already uses.
      firstState = new ComposableLambda(false, -1706241967, accountNameLabel);
      AccountScreenSlots myAccountsTitle = AccountScreenSlots.myAccountsTitle;
      secondState = new ComposableLambda(false, 525821971, myAccountsTitle);
      AccountScreenSlots backIcon = AccountScreenSlots.backIcon;
      thirdState = new ComposableLambda(false, -1473038124, backIcon);
      AccountScreenSlots addAccountIcon = AccountScreenSlots.addAccountIcon;
      fourthState = new ComposableLambda(false, 478156197, addAccountIcon);
      AccountScreenSlots optionsIcon = AccountScreenSlots.optionsIcon;
      fifthState = new ComposableLambda(false, -994766757, optionsIcon);
      AccountScreenSlots walletListContent = AccountScreenSlots.walletListContent;
      sixthState = new ComposableLambda(false, -1587185244, walletListContent);
      AccountScreenSlots accountListContent = AccountScreenSlots.accountListContent;
      seventhState = new ComposableLambda(false, 731525662, accountListContent);
      AccountScreenSlots nameHintLabel = AccountScreenSlots.nameHintLabel;
      eighthState = new ComposableLambda(false, 494189677, nameHintLabel);
      AccountScreenSlots accountDetailContent = AccountScreenSlots.accountDetailContent;
      ninthState = new ComposableLambda(false, 1950256306, accountDetailContent);
      AccountScreenSlots optionalNameLabel = AccountScreenSlots.optionalNameLabel;
      tenthState = new ComposableLambda(false, 977861762, optionalNameLabel);
   }
}
