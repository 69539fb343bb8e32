package com.prilevio.app.activities.kotlin.login

import android.app.Activity
import com.prilevio.app.utils.kotlin.ViewAction

// What the old sign-up chain's views tell their view-models.

class InputAction(val text: String) : ViewAction

class StepAction(val step: String) : ViewAction

class FieldAction(val field: String) : ViewAction

class SetCountry(val country: String) : ViewAction

class SetState(val state: String) : ViewAction

class SetCity(val city: String) : ViewAction

object CountryLayoutClicked : ViewAction

object StateLayoutClicked : ViewAction

/** An index into the income (Daddy) or education (Baby) list. */
class IncomeSelected(val index: Int) : ViewAction

/** The location and occupation pages' Next. */
object LocationNext : ViewAction

object OccupationNext : ViewAction

/** The last page's Next: the name and greeting must be there. */
object NameNext : ViewAction

class LookingForOption(val value: String) : ViewAction

class BodyTypeOption(val value: String) : ViewAction

class HairColorOption(val value: String) : ViewAction

class EyeColorOption(val value: String) : ViewAction

class EthnicityOption(val value: String) : ViewAction

class ProfileTextOption(val value: String) : ViewAction

class LiveStatusOption(val value: String) : ViewAction

class SmokingOption(val value: String) : ViewAction

class DrinkingOption(val value: String) : ViewAction

/** An index into the height list. */
class HeightSelected(val index: Int) : ViewAction

/** The ideal date text. */
class DateSelected(val text: String) : ViewAction

class ChildrenSelected(val count: String) : ViewAction

class SetDescription(val text: String) : ViewAction

/** Next (or Skip) on the other-info pages; after the last page the profile is sent. */
class NextStep(val activity: Activity, val skip: Boolean) : ViewAction

object PreviousStep : ViewAction

class SetContactIndex(val index: Int) : ViewAction

/** The contact text typed for the chosen contact type. */
class ContactInfo(val text: String) : ViewAction

object AddContact : ViewAction
