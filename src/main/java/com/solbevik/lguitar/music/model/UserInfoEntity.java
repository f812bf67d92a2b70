/*
 * Holds a response-shaped record: an integer status code on the outer object and one nested User
 * object that carries a long list of profile attributes. Neither class has any logic beyond plain
 * getters and setters, so every field can be read or written either directly, since all are
 * public, or through its accessor, with the same effect. A User can only be created through an
 * existing UserInfoEntity, because it is an inner class, and it is stored in data by calling
 * setData or by assigning the field. Nothing ties the outer status to the contents of data: either
 * may be set without the other, in any order.
 */
package com.solbevik.lguitar.music.model;

/**
 * Adds only the status and data fields and their accessors to whatever BaseEntity supplies; no
 * constructor is declared, so the default no-argument one leaves data null and status 0.
 */
public class UserInfoEntity extends BaseEntity
{

    /**
     * Java serialization compares this value when an instance is read back from a stream, so
     * changing it makes instances written before the change fail to deserialize with an
     * InvalidClassException.
     */
    public static final long serialVersionUID = 3657728198898102707L;

    /**
     * Stays null until setData or a direct assignment runs, so callers must check it before
     * reading any profile attribute through it.
     */
    public User data;
    /**
     * An int, so it reads 0 when never set, and that cannot be told apart from an explicit 0; it
     * is also separate from the String status inside User.
     */
    public int status;

    /**
     * Returns the stored reference itself, so changes made through it alter the User held by this
     * entity.
     */
    public User getData()
    {
        return data;
    }

    /**
     * Returns the outer integer status only, never User.status, even when called from inside User
     * with an explicit outer reference.
     */
    public int getStatus()
    {
        return status;
    }

    /**
     * Stores the reference as given with no null check or copy, so later changes to the passed
     * User are visible here.
     */
    public void setData(User data)
    {
        this.data = data;
    }

    /**
     * Accepts any int, including negatives; there is no range check.
     */
    public void setStatus(int status)
    {
        this.status = status;
    }

    /**
     * Non-static inner class, so each User keeps a hidden reference to the UserInfoEntity that
     * created it and must be built as outer.new User(); a plain new User() compiles only inside
     * instance code of the outer class.
     */
    public class User
    {
        /**
         * Apart from inreview and isGuitar, every attribute is a String that defaults to null, so
         * a caller that needs a number must parse it, and Integer.parseInt throws
         * NumberFormatException on null or non-numeric text.
         */
        public String zipcode;

        public String msn;

        public String password;

        public String affectivestatus;

        public String address;

        public String credits;

        public String nationality;

        public String field7;

        public String avatarstatus;

        public String bio;

        public String realname;

        public String site;

        public String revenue;

        public String videophotostatus;

        public String taobao;

        /**
         * One of only two int attributes in User; it defaults to 0, so an unset value and a real 0
         * look the same.
         */
        public int inreview;

        public String field6;

        public String field5;

        public String groupid;

        public String conisbind;

        /**
         * Held as text, like the other numeric-sounding attributes here, so comparing two values
         * with equals compares characters, and "07" and "7" are unequal.
         */
        public String age;

        public String extgroupids;

        public String field4;

        public String pubs;

        public String phone;

        public String adminid;

        public String newprompt;

        public String phonefag;

        public String regdate;

        public String yahoo;

        public String idcard;

        public String gold;

        /**
         * The underscore in this name carries over into getAvatar_small and setAvatar_small, so
         * renaming the field also means renaming both accessors and any code that looks properties
         * up by name.
         */
        public String avatar_small;

        public String height;

        public String alipay;

        public String lookingfor;

        public String email;

        public String idcardtype;

        public String notifysound;

        public String timeoffset;

        public String resideprovince;

        public String residesuite;

        public String interest;

        public String accessmasks;

        public String webname;

        public String birthprovince;

        public String groupexpiry;

        public String field1;

        public String birthcommunity;

        public String mobile;

        public String zodiac;

        public String occupation;

        public String onlyacceptfriendpm;

        public String icq;

        public String position;

        public String bloodtype;

        public String username;

        public String emailstatus;

        public String birthyear;

        public String education;

        public String birthcity;

        public String newpm;

        public String residecity;

        public String graduateschool;

        public String followernum;

        public String fensinum;

        public String field3;

        public String company;

        public String birthdist;

        public String residecommunity;

        public String field2;

        public String weight;

        /**
         * Inside User, an unqualified status means this String field, which hides the outer int
         * status; the outer value is reached as UserInfoEntity.this.status.
         */
        public String status;

        public String uid;

        public String gender;

        public String residedist;

        public String qq;

        public String allowadmincp;

        public String constellation;

        public String telephone;

        public String field8;

        public String birthmonth;

        public String birthday;

        /**
         * Each getter below returns its field as stored, with no default substituted, so an unset
         * attribute comes back as null.
         */
        public String getAccessmasks()
        {
            return accessmasks;
        }

        public String getAddress()
        {
            return address;
        }

        public String getAdminid()
        {
            return adminid;
        }

        public String getAffectivestatus()
        {
            return affectivestatus;
        }

        public String getAge()
        {
            return age;
        }

        public String getAlipay()
        {
            return alipay;
        }

        public String getAllowadmincp()
        {
            return allowadmincp;
        }

        public String getAvatar_small()
        {
            return avatar_small;
        }

        public String getAvatarstatus()
        {
            return avatarstatus;
        }

        public String getBio()
        {
            return bio;
        }

        public String getBirthcity()
        {
            return birthcity;
        }

        public String getBirthcommunity()
        {
            return birthcommunity;
        }

        /**
         * Birthday, birthmonth and birthyear are three independent strings; nothing checks that
         * together they form a valid date.
         */
        public String getBirthday()
        {
            return birthday;
        }

        public String getBirthdist()
        {
            return birthdist;
        }

        public String getBirthmonth()
        {
            return birthmonth;
        }

        public String getBirthprovince()
        {
            return birthprovince;
        }

        public String getBirthyear()
        {
            return birthyear;
        }

        public String getBloodtype()
        {
            return bloodtype;
        }

        public String getCompany()
        {
            return company;
        }

        public String getConisbind()
        {
            return conisbind;
        }

        public String getConstellation()
        {
            return constellation;
        }

        public String getCredits()
        {
            return credits;
        }

        public String getEducation()
        {
            return education;
        }

        public String getEmail()
        {
            return email;
        }

        public String getEmailstatus()
        {
            return emailstatus;
        }

        public String getExtgroupids()
        {
            return extgroupids;
        }

        public String getFensinum()
        {
            return fensinum;
        }

        public String getField1()
        {
            return field1;
        }

        public String getField2()
        {
            return field2;
        }

        public String getField3()
        {
            return field3;
        }

        public String getField4()
        {
            return field4;
        }

        public String getField5()
        {
            return field5;
        }

        public String getField6()
        {
            return field6;
        }

        public String getField7()
        {
            return field7;
        }

        public String getField8()
        {
            return field8;
        }

        public String getFollowernum()
        {
            return followernum;
        }

        public String getGender()
        {
            return gender;
        }

        public String getGold()
        {
            return gold;
        }

        public String getGraduateschool()
        {
            return graduateschool;
        }

        public String getGroupexpiry()
        {
            return groupexpiry;
        }

        public String getGroupid()
        {
            return groupid;
        }

        public String getHeight()
        {
            return height;
        }

        public String getIcq()
        {
            return icq;
        }

        public String getIdcard()
        {
            return idcard;
        }

        public String getIdcardtype()
        {
            return idcardtype;
        }

        /**
         * Returns 0 both when inreview was never set and when it was set to 0.
         */
        public int getInreview()
        {
            return inreview;
        }

        public String getInterest()
        {
            return interest;
        }

        /**
         * Reads isGuitar, which is declared at the end of the class; Java allows a method to use a
         * field declared later, so the order does not matter here.
         */
        public int getIsGuitar()
        {
            return isGuitar;
        }

        public String getLookingfor()
        {
            return lookingfor;
        }

        public String getMobile()
        {
            return mobile;
        }

        public String getMsn()
        {
            return msn;
        }

        public String getNationality()
        {
            return nationality;
        }

        public String getNewpm()
        {
            return newpm;
        }

        public String getNewprompt()
        {
            return newprompt;
        }

        public String getNotifysound()
        {
            return notifysound;
        }

        public String getOccupation()
        {
            return occupation;
        }

        public String getOnlyacceptfriendpm()
        {
            return onlyacceptfriendpm;
        }

        /**
         * Returns the stored text exactly as set; no transformation happens in this class.
         */
        public String getPassword()
        {
            return password;
        }

        public String getPhone()
        {
            return phone;
        }

        public String getPhonefag()
        {
            return phonefag;
        }

        public String getPosition()
        {
            return position;
        }

        public String getPubs()
        {
            return pubs;
        }

        public String getQq()
        {
            return qq;
        }

        public String getRealname()
        {
            return realname;
        }

        public String getRegdate()
        {
            return regdate;
        }

        public String getResidecity()
        {
            return residecity;
        }

        public String getResidecommunity()
        {
            return residecommunity;
        }

        public String getResidedist()
        {
            return residedist;
        }

        public String getResideprovince()
        {
            return resideprovince;
        }

        public String getResidesuite()
        {
            return residesuite;
        }

        public String getRevenue()
        {
            return revenue;
        }

        public String getSite()
        {
            return site;
        }

        /**
         * Returns the User's String status; inside User an unqualified getStatus() call resolves
         * to this method, not to the outer int getter.
         */
        public String getStatus()
        {
            return status;
        }

        public String getTaobao()
        {
            return taobao;
        }

        public String getTelephone()
        {
            return telephone;
        }

        public String getTimeoffset()
        {
            return timeoffset;
        }

        /**
         * Uid is text like the other identifiers, so sorting users by it gives string order, where
         * "10" sorts before "9".
         */
        public String getUid()
        {
            return uid;
        }

        public String getUsername()
        {
            return username;
        }

        public String getVideophotostatus()
        {
            return videophotostatus;
        }

        public String getWebname()
        {
            return webname;
        }

        public String getWeight()
        {
            return weight;
        }

        public String getYahoo()
        {
            return yahoo;
        }

        public String getZipcode()
        {
            return zipcode;
        }

        public String getZodiac()
        {
            return zodiac;
        }

        /**
         * Each setter below assigns its argument directly, with no trimming, validation or null
         * check, so an empty or null string is stored as given.
         */
        public void setAccessmasks(String accessmasks)
        {
            this.accessmasks = accessmasks;
        }

        public void setAddress(String address)
        {
            this.address = address;
        }

        public void setAdminid(String adminid)
        {
            this.adminid = adminid;
        }

        public void setAffectivestatus(String affectivestatus)
        {
            this.affectivestatus = affectivestatus;
        }

        public void setAge(String age)
        {
            this.age = age;
        }

        public void setAlipay(String alipay)
        {
            this.alipay = alipay;
        }

        public void setAllowadmincp(String allowadmincp)
        {
            this.allowadmincp = allowadmincp;
        }

        public void setAvatar_small(String avatar_small)
        {
            this.avatar_small = avatar_small;
        }

        public void setAvatarstatus(String avatarstatus)
        {
            this.avatarstatus = avatarstatus;
        }

        public void setBio(String bio)
        {
            this.bio = bio;
        }

        public void setBirthcity(String birthcity)
        {
            this.birthcity = birthcity;
        }

        public void setBirthcommunity(String birthcommunity)
        {
            this.birthcommunity = birthcommunity;
        }

        public void setBirthday(String birthday)
        {
            this.birthday = birthday;
        }

        public void setBirthdist(String birthdist)
        {
            this.birthdist = birthdist;
        }

        public void setBirthmonth(String birthmonth)
        {
            this.birthmonth = birthmonth;
        }

        public void setBirthprovince(String birthprovince)
        {
            this.birthprovince = birthprovince;
        }

        public void setBirthyear(String birthyear)
        {
            this.birthyear = birthyear;
        }

        public void setBloodtype(String bloodtype)
        {
            this.bloodtype = bloodtype;
        }

        public void setCompany(String company)
        {
            this.company = company;
        }

        public void setConisbind(String conisbind)
        {
            this.conisbind = conisbind;
        }

        public void setConstellation(String constellation)
        {
            this.constellation = constellation;
        }

        public void setCredits(String credits)
        {
            this.credits = credits;
        }

        public void setEducation(String education)
        {
            this.education = education;
        }

        public void setEmail(String email)
        {
            this.email = email;
        }

        public void setEmailstatus(String emailstatus)
        {
            this.emailstatus = emailstatus;
        }

        public void setExtgroupids(String extgroupids)
        {
            this.extgroupids = extgroupids;
        }

        public void setFensinum(String fensinum)
        {
            this.fensinum = fensinum;
        }

        /**
         * The numbered field setters are independent; setting one never clears or shifts another.
         */
        public void setField1(String field1)
        {
            this.field1 = field1;
        }

        public void setField2(String field2)
        {
            this.field2 = field2;
        }

        public void setField3(String field3)
        {
            this.field3 = field3;
        }

        public void setField4(String field4)
        {
            this.field4 = field4;
        }

        public void setField5(String field5)
        {
            this.field5 = field5;
        }

        public void setField6(String field6)
        {
            this.field6 = field6;
        }

        public void setField7(String field7)
        {
            this.field7 = field7;
        }

        public void setField8(String field8)
        {
            this.field8 = field8;
        }

        public void setFollowernum(String followernum)
        {
            this.followernum = followernum;
        }

        public void setGender(String gender)
        {
            this.gender = gender;
        }

        public void setGold(String gold)
        {
            this.gold = gold;
        }

        public void setGraduateschool(String graduateschool)
        {
            this.graduateschool = graduateschool;
        }

        public void setGroupexpiry(String groupexpiry)
        {
            this.groupexpiry = groupexpiry;
        }

        public void setGroupid(String groupid)
        {
            this.groupid = groupid;
        }

        public void setHeight(String height)
        {
            this.height = height;
        }

        public void setIcq(String icq)
        {
            this.icq = icq;
        }

        public void setIdcard(String idcard)
        {
            this.idcard = idcard;
        }

        public void setIdcardtype(String idcardtype)
        {
            this.idcardtype = idcardtype;
        }

        /**
         * Takes an int, unlike most setters here, so a string value must be converted by the
         * caller before it is stored.
         */
        public void setInreview(int inreview)
        {
            this.inreview = inreview;
        }

        public void setInterest(String interest)
        {
            this.interest = interest;
        }

        /**
         * Writes the isGuitar field declared after this method; any int is accepted, not just 0 or
         * 1.
         */
        public void setIsGuitar(int isGuitar)
        {
            this.isGuitar = isGuitar;
        }

        public void setLookingfor(String lookingfor)
        {
            this.lookingfor = lookingfor;
        }

        public void setMobile(String mobile)
        {
            this.mobile = mobile;
        }

        public void setMsn(String msn)
        {
            this.msn = msn;
        }

        public void setNationality(String nationality)
        {
            this.nationality = nationality;
        }

        public void setNewpm(String newpm)
        {
            this.newpm = newpm;
        }

        public void setNewprompt(String newprompt)
        {
            this.newprompt = newprompt;
        }

        public void setNotifysound(String notifysound)
        {
            this.notifysound = notifysound;
        }

        public void setOccupation(String occupation)
        {
            this.occupation = occupation;
        }

        public void setOnlyacceptfriendpm(String onlyacceptfriendpm)
        {
            this.onlyacceptfriendpm = onlyacceptfriendpm;
        }

        /**
         * Stores the text as passed; this class applies no transformation to it.
         */
        public void setPassword(String password)
        {
            this.password = password;
        }

        public void setPhone(String phone)
        {
            this.phone = phone;
        }

        public void setPhonefag(String phonefag)
        {
            this.phonefag = phonefag;
        }

        public void setPosition(String position)
        {
            this.position = position;
        }

        public void setPubs(String pubs)
        {
            this.pubs = pubs;
        }

        public void setQq(String qq)
        {
            this.qq = qq;
        }

        public void setRealname(String realname)
        {
            this.realname = realname;
        }

        public void setRegdate(String regdate)
        {
            this.regdate = regdate;
        }

        public void setResidecity(String residecity)
        {
            this.residecity = residecity;
        }

        public void setResidecommunity(String residecommunity)
        {
            this.residecommunity = residecommunity;
        }

        public void setResidedist(String residedist)
        {
            this.residedist = residedist;
        }

        public void setResideprovince(String resideprovince)
        {
            this.resideprovince = resideprovince;
        }

        public void setResidesuite(String residesuite)
        {
            this.residesuite = residesuite;
        }

        public void setRevenue(String revenue)
        {
            this.revenue = revenue;
        }

        public void setSite(String site)
        {
            this.site = site;
        }

        /**
         * Has the same name as the outer setStatus but takes a String and writes only User.status;
         * calling it never changes UserInfoEntity.status.
         */
        public void setStatus(String status)
        {
            this.status = status;
        }

        public void setTaobao(String taobao)
        {
            this.taobao = taobao;
        }

        public void setTelephone(String telephone)
        {
            this.telephone = telephone;
        }

        public void setTimeoffset(String timeoffset)
        {
            this.timeoffset = timeoffset;
        }

        /**
         * Nothing stops two User objects from sharing a uid, since no equals or hashCode is
         * defined here to compare by it.
         */
        public void setUid(String uid)
        {
            this.uid = uid;
        }

        public void setUsername(String username)
        {
            this.username = username;
        }

        public void setVideophotostatus(String videophotostatus)
        {
            this.videophotostatus = videophotostatus;
        }

        public void setWebname(String webname)
        {
            this.webname = webname;
        }

        public void setWeight(String weight)
        {
            this.weight = weight;
        }

        public void setYahoo(String yahoo)
        {
            this.yahoo = yahoo;
        }

        public void setZipcode(String zipcode)
        {
            this.zipcode = zipcode;
        }

        public void setZodiac(String zodiac)
        {
            this.zodiac = zodiac;
        }

        /**
         * Declared after all the methods but used by getIsGuitar and setIsGuitar above; as an int
         * it starts at 0 until set.
         */
        public int isGuitar;

    }

}
