/*
 * Supplies the help and banner strings for each screen, building a fresh list on every call so
 * callers may modify what they get. Most texts hold simple HTML tags such as <b> and <br>, so
 * callers are expected to render them as HTML. Only the home and library lists vary by user: each
 * reads the role through a RolePermissions built from the passed context and appends one extra
 * text for users who are not project owners. The enum holds no state, so the single instance can
 * be shared freely.
 */
package com.prirozo.util;

import android.content.Context;

import com.prirozo.session.RolePermissions;

import java.util.ArrayList;

/**
 * A single-constant enum gives one shared instance without a lazy-initialisation check.
 */
public enum HelpTextProvider {

    INSTANCE;

    /**
     * Returns five fixed texts in order, plus a sixth for non-project-owners, so the size is 5 or
     * 6.
     */
    public ArrayList<String> getHomeHelpTexts(Context context) {
        ArrayList<String> titles = new ArrayList<>();
        titles.add("<body><b>Product iSticker</b><br>Get in depth description of the products.<br><br><b>Design iSticker</b><br>Liked a design, know more about it here.<br><br><b>Service iSticker</b><br>Browse through the portfolio\u2019s of our Architects & other professionals to select wisely.<br><br><b>Info iSticker</b><br>Stay updated with the latest trends of the Design industry.<br><br></body>");
        titles.add("Explore new products and designs every day. Find Architects, designers & contractors,View videos, Read articles and interesting  information on design industry");
        titles.add("Want to store some designs & products for future reference? Go ahead ...simply by pressing + icon on the screen you can click pictures from your iSticker Mobile App and save them in your own Design Library or save an existing picture from your file folders");
        titles.add("Just don\u2019t worry \u2026 your Design Library is exclusively yours. Go and fill your library with as many designs and products you like for creating your own space.");
        titles.add("Sign in to your iSticker account at www.app.example. Find all your personal Products & Designs, Projects and reports.<br><br>Create new iStickers on your laptop. Find them on your mobile.<br><br>Your account users can create iStickers, you view them, you save them on your projects, you get reports");
        // A new RolePermissions is created per call, so the role is checked at call time rather
        // than stored here.
        RolePermissions rolePermissions = new RolePermissions(context);
        if(rolePermissions.isNotProjectOwner()) {
            titles.add("Getting new work on frequent basis was never so easy.<br><br>If you are an Architects, Interior Designers or a  home decor product manufacturer or seller, you have to  simply list your portfolio and be accessible to people who are looking out for you.");
        }
        return titles;
    }

    /**
     * Always a single-entry list.
     */
    public ArrayList<String> getGalleryHelpTexts() {
        ArrayList<String> titles = new ArrayList<>();
        titles.add("iSticker Gallery is like your camera gallery. All images clicked by you for the purpose of creating iStickers can be temporarily saved here. This helps you to remember  to create iStickers at a later date.");
        return titles;
    }

    /**
     * Always a single-entry list.
     */
    public ArrayList<String> getProductHelpTexts() {
        ArrayList<String> titles = new ArrayList<>();
        titles.add("You create product iSticker to save information about a product in your personal iSticker library.");
        return titles;
    }

    /**
     * Two fixed texts, plus a third for non-project-owners, so the size is 2 or 3.
     */
    public ArrayList<String> getLibraryHelpTexts(Context context) {
        ArrayList<String> titles = new ArrayList<>();
        titles.add("Collection of Products and Designs makes a rich library of your own.You and your account users can create new iStickers and share the same library to Save Products and Designs on projects.");
        titles.add("Save your Products & Designs as iStickers. This will help you to find them easily, Pin them on your project to get instant reports.");
        // Same role check as the home texts, again read at call time.
        RolePermissions rolePermissions = new RolePermissions(context);
        if(rolePermissions.isNotProjectOwner()) {
            titles.add("More likes means more business. The more your designs and products are liked by people, the more chances to get increase in your business.");
        }
        return titles;
    }

    /**
     * Always a single-entry list.
     */
    public ArrayList<String> getServiceHelpTexts() {
        ArrayList<String> titles = new ArrayList<>();
        titles.add("If you are a service provider,create and publish service iStickers to get new business opportunities.");
        return titles;
    }

    /**
     * Always a single-entry list.
     */
    public ArrayList<String> getDesignHelpTexts() {
        ArrayList<String> titles = new ArrayList<>();
        titles.add("You create design iSticker to save information about a design in your personal iSticker library.");
        return titles;
    }

    /**
     * Always a single-entry list.
     */
    public ArrayList<String> getInfoHelpTexts() {
        ArrayList<String> titles = new ArrayList<>();
        titles.add("Share your achievements, your knowledge about your design industry, latest trends,new designs by creating & publishing info iSticker.");
        return titles;
    }

    /**
     * Two texts; the second separates its sentences with a newline rather than <br>, which an HTML
     * renderer treats as ordinary whitespace.
     */
    public ArrayList<String> getProjectHelpTexts() {
        ArrayList<String> titles = new ArrayList<>();
        titles.add("When you Save Products & Designs on your project, they appear here.");
        titles.add("When you Save Products & Designs in different spaces , they appear here. \nSpaces are different part of your project like living room, bed room, kitchen or any other space.");
        return titles;
    }

    /**
     * Four business-benefit texts, in the order they are added.
     */
    public ArrayList<String> getBusinessHelpTexts() {
        ArrayList<String> titles = new ArrayList<>();
        titles.add("Product manufacturers, sellers, Architects & Designers get new hot leads when their Products and Services are Saved by other users on their projects.<br><br>Create and Publish Product & Service iStickers. Connect with new prospects, get more business.");

        // Uses paired HTML line breaks to space the audience groups apart when rendered.
        titles.add("The professional firms of Designers & architects get new projects.<br><br>Architects & interior designers get new Job opportunities or freelance assignments, simply by listing portfolio.<br><br>Internship options for students of Architecture & Interior Designing.<br><br>Consultants, get new projects.<br><br>Contractors, get new projects.<br><br>Manufacturers & sellers list your products & get new orders.<br><br>Artists get new platform for showcasing your creations and get orders.");

        titles.add("Why restricting your business domestic level when you can go global. iSticker lets you spread your business in a global & much larger market.");

        titles.add("Why to spend time and money in expensive marketing ? when you can get substantial business from just one \u2018App\u2019 - iSticker.<br><br>Join as a free member and upgrade to Premium membership at a very nominal cost. Premium members enjoy benefits of frequent projects &  new business leads.");
        return titles;
    }

    /**
     * Two texts: the first concerns the project-owner discount, the second the trade-professional
     * discount.
     */
    public ArrayList<String> getDiscountHelpTexts() {
        ArrayList<String> titles = new ArrayList<>();
        titles.add("Offer your standard discount for project owners, lt will help you get more hot leads.");
        titles.add("Offer standard trade discount for Professionals, It will help you get more hot leads from them.<br><br>The Trade Professional discount is meant and visible to verified professionals only. It is not visible to Project owners or Sellers.");
        return titles;
    }

    /**
     * Always a single-entry list.
     */
    public ArrayList<String> getLocationHelpTexts() {
        ArrayList<String> titles = new ArrayList<>();
        titles.add("You can select specific countries/cities to showcase your published products and services. This will help you to get hot leads only from your target market.");
        return titles;
    }

    /**
     * Always a single-entry list.
     */
    public ArrayList<String> getUsersHelpTexts() {
        ArrayList<String> titles = new ArrayList<>();
        titles.add("You can add unlimited users to your iSticker account. These users can be anyone you invite to use your account and collaborate with you. You and your users can save or remove iStickers on same project, you share the same personal library of iStickers and view different reports. This makes your project designing easy.");
        return titles;
    }

    /**
     * Three short banner lines, bold tags marking the highlighted words.
     */
    public ArrayList<String> getHomeBannerTexts() {
        ArrayList<String> titles = new ArrayList<>();
        titles.add("Quickest way to design<br><b>your home</b>");
        titles.add("Make home design, and<br>buying global products");
        titles.add("<b>easy & quick</b>");
        return titles;
    }

    /**
     * Three banner lines; the second breaks across four rendered lines with <br>.
     */
    public ArrayList<String> getProjectBannerTexts() {
        ArrayList<String> titles = new ArrayList<>();
        titles.add("Quickest way to design<br><b>your project</b>");
        titles.add("Make project designing<br>collaborative, easy & quick.<br>Helps you to earn higher margins<br>per project.");
        titles.add("List your services to connect with <b>new clients</b>");
        return titles;
    }

    /**
     * Three banner lines for the showcase screen, in display order.
     */
    public ArrayList<String> getShowcaseBannerTexts() {
        ArrayList<String> titles = new ArrayList<>();
        titles.add("Easiest way to connect<br>with <b>Designers & Homeowners</b>");
        titles.add("Build your showroom in cloud");
        titles.add("<b>Get Product orders & Leads</b>");
        return titles;
    }
}
